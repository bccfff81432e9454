/*
 * Registers EditGroupActivity's injector. Its subcomponent builder is bound into the factory map
 * under the activity's class, where the dispatcher matches the exact runtime class.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.activity.EditGroupActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesBuilder_BindEditGroupActivity.EditGroupActivitySubcomponent.class)
public abstract class ActivitiesBuilder_BindEditGroupActivity {

    private ActivitiesBuilder_BindEditGroupActivity() { }

    @Subcomponent
    public interface EditGroupActivitySubcomponent extends AndroidInjector<EditGroupActivity> {

        /**
         * Dagger generates the implementation, and the base class provides seeding of the
         * activity.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<EditGroupActivity> {
        }
    }

    // Disable warning unchecked cast
    @SuppressWarnings("unchecked")
    @Binds
    @IntoMap
    @ClassKey(EditGroupActivity.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(EditGroupActivitySubcomponent.Builder builder);
}
