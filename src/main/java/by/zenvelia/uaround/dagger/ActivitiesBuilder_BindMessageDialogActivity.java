/*
 * Wires MessageDialogActivity into injection: a subcomponent created for each activity instance,
 * adding no bindings beyond that instance, plus a class-keyed map entry pointing at its builder.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.activity.MessageDialogActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesBuilder_BindMessageDialogActivity.MessageDialogActivitySubcomponent.class)
public abstract class ActivitiesBuilder_BindMessageDialogActivity {

    /**
     * Private, so the module is never instantiated; only its annotations and abstract binding are
     * used.
     */
    private ActivitiesBuilder_BindMessageDialogActivity() {
    }

    @Subcomponent
    public interface MessageDialogActivitySubcomponent extends AndroidInjector<MessageDialogActivity> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<MessageDialogActivity> { }
    }

    @Binds
    @IntoMap
    @ClassKey(MessageDialogActivity.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(MessageDialogActivitySubcomponent.Builder builder);
}
