/*
 * Sets up injection for MessageCryptoPasswordActivity: one subcomponent per activity instance,
 * with no modules of its own, and a map entry keyed by the activity's class so the activity
 * injector can reach the subcomponent's builder.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.activity.MessageCryptoPasswordActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesBuilder_BindMessageCryptoPasswordActivity.MessageCryptoPasswordActivitySubcomponent.class)
public abstract class ActivitiesBuilder_BindMessageCryptoPasswordActivity {

    private ActivitiesBuilder_BindMessageCryptoPasswordActivity() {
    }

    @Subcomponent
    public interface MessageCryptoPasswordActivitySubcomponent extends AndroidInjector<MessageCryptoPasswordActivity> {

        /**
         * The builder's create(instance) seeds the activity into the subcomponent, builds it, and
         * then injects that activity.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<MessageCryptoPasswordActivity> { }
    }

    @Binds
    @IntoMap
    @ClassKey(MessageCryptoPasswordActivity.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(MessageCryptoPasswordActivitySubcomponent.Builder builder);
}
