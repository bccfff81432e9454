/*
 * Makes ChatActivity injectable. This works by declaring a child subcomponent for it and binding
 * that subcomponent's builder into the class-keyed map of injector factories that the dispatcher
 * consults.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.activity.ChatActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesBuilder_BindChatActivity.ChatActivitySubcomponent.class)
public abstract class ActivitiesBuilder_BindChatActivity {

    /**
     * Private and empty, because Dagger uses the abstract binding only through its annotations and
     * never needs an instance of this class.
     */
    private ActivitiesBuilder_BindChatActivity() {
    }

    @Subcomponent
    public interface ChatActivitySubcomponent extends AndroidInjector<ChatActivity> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ChatActivity> {
        }
    }

    // Disable warning unchecked cast
    @SuppressWarnings("unchecked")
    @Binds
    @IntoMap
    @ClassKey(ChatActivity.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(ChatActivitySubcomponent.Builder builder);
}
