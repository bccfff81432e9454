/*
 * Lets SettingsSoundActivity be injected: a subcomponent made for each activity instance, with no
 * modules of its own, and a class-keyed map entry that exposes its builder as an injector factory.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.activity.SettingsSoundActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesBuilder_BindSettingsSoundActivity.SettingsSoundActivitySubcomponent.class)
public abstract class ActivitiesBuilder_BindSettingsSoundActivity {

    private ActivitiesBuilder_BindSettingsSoundActivity() {
    }

    @Subcomponent
    public interface SettingsSoundActivitySubcomponent extends AndroidInjector<SettingsSoundActivity> {

        /**
         * The builder seeds the activity into the subcomponent before building it, so the activity
         * is available inside.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SettingsSoundActivity> { }
    }

    @Binds
    @IntoMap
    @ClassKey(SettingsSoundActivity.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(SettingsSoundActivitySubcomponent.Builder builder);
}
