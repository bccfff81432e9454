/*
 * Binds an injector for CommercialActivity into the class-keyed factory map. The subcomponent
 * installs CommercialActivityModule, so those bindings are visible only while injecting this
 * activity. Any parent bindings are also available, and the activity itself is seeded through the
 * builder.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.activity.CommercialActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Injector binding for CommercialActivity.
 */
@Module(subcomponents = ActivitiesBuilder_BindCommercialActivity.CommercialActivitySubcomponent.class)
public abstract class ActivitiesBuilder_BindCommercialActivity {

    private ActivitiesBuilder_BindCommercialActivity() { }

    /**
     * The subcomponent for {@link CommercialActivity}
     */
    @Subcomponent(modules = {
            CommercialActivityModule.class
    })
    public interface CommercialActivitySubcomponent extends AndroidInjector<CommercialActivity> {

        // Dagger implements this builder. AndroidInjector.Builder supplies the seeding step and
        // the create(activity) convenience.
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<CommercialActivity> {
        }
    }

    // Disable warning unchecked cast
    @SuppressWarnings("unchecked")
    @Binds
    @IntoMap
    @ClassKey(CommercialActivity.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(CommercialActivitySubcomponent.Builder builder);
}
