/*
 * Registers CallActivity with the injector dispatcher. A child subcomponent is declared, and its
 * builder is contributed to the factory map under the CallActivity class key.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.activity.call.CallActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesBuilder_BindCallActivity.CallActivitySubcomponent.class)
public abstract class ActivitiesBuilder_BindCallActivity {

    private ActivitiesBuilder_BindCallActivity() {
    }

    @Subcomponent
    public interface CallActivitySubcomponent extends AndroidInjector<CallActivity> {

        /**
         * create(activity) on this builder seeds the activity and then builds it, so each
         * injection call gets a fresh subcomponent.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<CallActivity> { }
    }


    // Disable warning unchecked cast
    @SuppressWarnings("unchecked")
    @Binds
    @IntoMap
    @ClassKey(CallActivity.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(CallActivitySubcomponent.Builder builder);
}
