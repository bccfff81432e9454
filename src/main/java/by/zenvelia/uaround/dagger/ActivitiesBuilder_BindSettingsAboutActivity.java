/*
 * Lets SettingsAboutActivity be injected: a per-instance subcomponent and a map entry under
 * SettingsAboutActivity.class, read by the dispatching activity injector the application returns,
 * which builds the subcomponent and injects the activity.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.activity.SettingsAboutActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesBuilder_BindSettingsAboutActivity.SettingsAboutActivitySubcomponent.class)
public abstract class ActivitiesBuilder_BindSettingsAboutActivity {

    /**
     * Private: the class only holds the abstract binding and is never instantiated.
     */
    private ActivitiesBuilder_BindSettingsAboutActivity() {
    }

    @Subcomponent
    public interface SettingsAboutActivitySubcomponent extends AndroidInjector<SettingsAboutActivity> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SettingsAboutActivity> { }
    }

    @Binds
    @IntoMap
    @ClassKey(SettingsAboutActivity.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(SettingsAboutActivitySubcomponent.Builder builder);
}
