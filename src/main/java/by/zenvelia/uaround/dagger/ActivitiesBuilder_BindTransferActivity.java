/*
 * Makes TransferActivity injectable: a subcomponent built for each activity instance, seeded with
 * it and adding no modules, and a map entry that links TransferActivity.class to the
 * subcomponent's builder.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.activity.TransferActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesBuilder_BindTransferActivity.TransferActivitySubcomponent.class)
public abstract class ActivitiesBuilder_BindTransferActivity {

    private ActivitiesBuilder_BindTransferActivity() {
    }

    @Subcomponent
    public interface TransferActivitySubcomponent extends AndroidInjector<TransferActivity> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<TransferActivity> { }
    }

    /**
     * Keys must be unique across the map; this entry owns TransferActivity.class.
     */
    @Binds
    @IntoMap
    @ClassKey(TransferActivity.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(TransferActivitySubcomponent.Builder builder);
}
