/*
 * Registers CoinsActivity's injector. A subcomponent that installs CoinsActivityModule becomes a
 * child of the installing component, and its builder is put into the injector factory map under
 * CoinsActivity.class. The dispatcher then finds the builder from the activity's class.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.activity.CoinsActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Injector binding for CoinsActivity.
 */
@Module(subcomponents = ActivitiesBuilder_BindCoinsActivity.CoinsActivitySubcomponent.class)
public abstract class ActivitiesBuilder_BindCoinsActivity {

    private ActivitiesBuilder_BindCoinsActivity() { }

    /**
     * The subcomponent for {@link CoinsActivity}
     */
    @Subcomponent(modules = {
            CoinsActivityModule.class
    })
    public interface CoinsActivitySubcomponent extends AndroidInjector<CoinsActivity> {

        // The inherited seedInstance makes the CoinsActivity instance itself available to
        // CoinsActivityModule's providers.
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<CoinsActivity> {
        }
    }

    // Disable warning unchecked cast
    @SuppressWarnings("unchecked")
    @Binds
    @IntoMap
    @ClassKey(CoinsActivity.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(CoinsActivitySubcomponent.Builder builder);
}
