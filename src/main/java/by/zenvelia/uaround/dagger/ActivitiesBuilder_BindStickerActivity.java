/*
 * Makes StickerActivity injectable through a per-instance subcomponent whose builder is entered,
 * keyed by StickerActivity.class, in the map that the activity injector dispatches on.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.activity.StickerActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesBuilder_BindStickerActivity.StickerActivitySubcomponent.class)
public abstract class ActivitiesBuilder_BindStickerActivity {

    /**
     * Private: the module is never instantiated.
     */
    private ActivitiesBuilder_BindStickerActivity() {
    }

    @Subcomponent
    public interface StickerActivitySubcomponent extends AndroidInjector<StickerActivity> {

        /**
         * create(activity) seeds the activity, builds the subcomponent and injects the activity's
         * fields.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<StickerActivity> { }
    }

    @Binds
    @IntoMap
    @ClassKey(StickerActivity.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(StickerActivitySubcomponent.Builder builder);
}
