/*
 * Registers RegistrationActivity for injection: a subcomponent created per activity instance and
 * an entry in the class-keyed map of injector factories, so the activity injector can build that
 * subcomponent for it.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.activity.RegistrationActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesBuilder_BindRegistrationActivity.RegistrationActivitySubcomponent.class)
public abstract class ActivitiesBuilder_BindRegistrationActivity {

    private ActivitiesBuilder_BindRegistrationActivity() {
    }

    @Subcomponent
    public interface RegistrationActivitySubcomponent extends AndroidInjector<RegistrationActivity> {

        /**
         * create(activity) seeds the instance, builds the subcomponent and injects the activity's
         * fields.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<RegistrationActivity> { }
    }

    @Binds
    @IntoMap
    @ClassKey(RegistrationActivity.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(RegistrationActivitySubcomponent.Builder builder);
}
