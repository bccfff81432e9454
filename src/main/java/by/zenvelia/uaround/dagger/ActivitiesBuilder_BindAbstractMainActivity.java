/*
 * Registers an injector for AbstractMainActivity. Installing this module makes the subcomponent
 * below a child of the installing component, and @Binds @IntoMap puts its builder into the
 * class-keyed map of injector factories. The Android injection dispatcher looks up an activity's
 * runtime class in that map, so only an instance whose class is exactly AbstractMainActivity is
 * served by this entry, with bindings from MainActivityModule and the parent.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.activity.abstr.AbstractMainActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Injector binding for AbstractMainActivity.
 */
@Module(subcomponents = ActivitiesBuilder_BindAbstractMainActivity.AbstractMainActivitySubcomponent.class)
public abstract class ActivitiesBuilder_BindAbstractMainActivity {

    /**
     * Never instantiated, because the only binding is an abstract method that Dagger reads from
     * its annotations.
     */
    private ActivitiesBuilder_BindAbstractMainActivity() { }

    /**
     * The subcomponent for {@link AbstractMainActivity}
     */
    @Subcomponent(modules = {
            MainActivityModule.class
    })
    public interface AbstractMainActivitySubcomponent extends AndroidInjector<AbstractMainActivity> {

        // Dagger generates this builder. The inherited seedInstance binds the activity itself
        // before build, and create(activity) does both steps in one call.
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<AbstractMainActivity> {
        }
    }

    // Disable warning unchecked cast
    @SuppressWarnings("unchecked")
    @Binds
    @IntoMap
    @ClassKey(AbstractMainActivity.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(AbstractMainActivitySubcomponent.Builder builder);
}
