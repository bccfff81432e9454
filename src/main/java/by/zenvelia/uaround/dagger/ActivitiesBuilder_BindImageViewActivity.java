/*
 * Makes ImageViewActivity injectable. The builder of a module-free child subcomponent is
 * contributed to the class-keyed factory map, and it is matched by the activity's exact runtime
 * class.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.activity.ImageViewActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesBuilder_BindImageViewActivity.ImageViewActivitySubcomponent.class)
public abstract class ActivitiesBuilder_BindImageViewActivity {

    private ActivitiesBuilder_BindImageViewActivity() {
    }

    @Subcomponent
    public interface ImageViewActivitySubcomponent extends AndroidInjector<ImageViewActivity> {

        /**
         * create(activity) seeds and builds a new subcomponent for each ImageViewActivity instance
         * injected.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ImageViewActivity> {
        }
    }

    // Disable warning unchecked cast
    @SuppressWarnings("unchecked")
    @Binds
    @IntoMap
    @ClassKey(ImageViewActivity.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(ImageViewActivitySubcomponent.Builder builder);
}
