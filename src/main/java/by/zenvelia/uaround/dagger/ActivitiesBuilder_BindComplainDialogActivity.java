/*
 * Registers ComplainDialogActivity with the injector dispatcher. It declares a module-free child
 * subcomponent and binds its builder under the ComplainDialogActivity class key in the factory
 * map.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.activity.ComplainDialogActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesBuilder_BindComplainDialogActivity.ComplainDialogActivitySubcomponent.class)
public abstract class ActivitiesBuilder_BindComplainDialogActivity {

    private ActivitiesBuilder_BindComplainDialogActivity() { }

    @Subcomponent
    public interface ComplainDialogActivitySubcomponent extends AndroidInjector<ComplainDialogActivity> {

        /**
         * Each create call seeds a new activity and builds a new subcomponent, so no injected
         * state is carried from one instance to the next.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ComplainDialogActivity> { }
    }


    // Disable warning unchecked cast
    @SuppressWarnings("unchecked")
    @Binds
    @IntoMap
    @ClassKey(ComplainDialogActivity.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(ComplainDialogActivitySubcomponent.Builder builder);
}
