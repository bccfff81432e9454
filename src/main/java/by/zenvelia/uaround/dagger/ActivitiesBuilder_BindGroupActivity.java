/*
 * Registers GroupActivity's injector. A child subcomponent is declared, and its builder is bound
 * under GroupActivity.class in the factory map that the dispatcher searches by class.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.activity.GroupActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesBuilder_BindGroupActivity.GroupActivitySubcomponent.class)
public abstract class ActivitiesBuilder_BindGroupActivity {

    private ActivitiesBuilder_BindGroupActivity() {
    }

    /**
     * Adds no modules, so GroupActivity's dependencies come from the parent component.
     */
    @Subcomponent
    public interface GroupActivitySubcomponent extends AndroidInjector<GroupActivity> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<GroupActivity> {
        }
    }

    // Disable warning unchecked cast
    @SuppressWarnings("unchecked")
    @Binds
    @IntoMap
    @ClassKey(GroupActivity.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(GroupActivitySubcomponent.Builder builder);
}
