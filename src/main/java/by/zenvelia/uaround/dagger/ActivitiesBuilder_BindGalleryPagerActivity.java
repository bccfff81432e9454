/*
 * Registers GalleryPagerActivity with the injection dispatcher. It binds a module-free child
 * subcomponent's builder into the factory map under the GalleryPagerActivity class key.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.activity.GalleryPagerActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesBuilder_BindGalleryPagerActivity.GalleryPagerActivitySubcomponent.class)
public abstract class ActivitiesBuilder_BindGalleryPagerActivity {

    /**
     * Private, because Dagger consumes only the abstract binding and never creates this holder
     * class.
     */
    private ActivitiesBuilder_BindGalleryPagerActivity() {
    }

    @Subcomponent
    public interface GalleryPagerActivitySubcomponent extends AndroidInjector<GalleryPagerActivity> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<GalleryPagerActivity> { }
    }

    // Disable warning unchecked cast
    @SuppressWarnings("unchecked")
    @Binds
    @IntoMap
    @ClassKey(GalleryPagerActivity.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(GalleryPagerActivitySubcomponent.Builder builder);
}
