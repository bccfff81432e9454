/*
 * Contributes an injector factory for ChatBaseActivity, keyed by that class. Lookup uses the exact
 * runtime class, so activities of other classes need their own entries in the map.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.activity.abstr.ChatBaseActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesBuilder_BindChatBaseActivity.ChatBaseActivitySubcomponent.class)
public abstract class ActivitiesBuilder_BindChatBaseActivity {

    private ActivitiesBuilder_BindChatBaseActivity() {
    }

    @Subcomponent
    public interface ChatBaseActivitySubcomponent extends AndroidInjector<ChatBaseActivity> {

        /**
         * Generated by Dagger. The activity passed to create is bound inside the subcomponent
         * before it is built.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ChatBaseActivity> {
        }
    }

    // Disable warning unchecked cast
    @SuppressWarnings("unchecked")
    @Binds
    @IntoMap
    @ClassKey(ChatBaseActivity.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(ChatBaseActivitySubcomponent.Builder builder);
}
