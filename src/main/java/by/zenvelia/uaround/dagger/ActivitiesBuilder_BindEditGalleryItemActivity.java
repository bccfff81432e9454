/*
 * Wires EditGalleryItemActivity into map-based injection. A module-free subcomponent's builder is
 * bound under the EditGalleryItemActivity class key, and that key may appear only once per
 * component.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.activity.EditGalleryItemActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesBuilder_BindEditGalleryItemActivity.EditGalleryItemActivitySubcomponent.class)
public abstract class ActivitiesBuilder_BindEditGalleryItemActivity {

    private ActivitiesBuilder_BindEditGalleryItemActivity() { }

    /**
     * Injects only what the parent graph provides, plus the seeded activity.
     */
    @Subcomponent
    public interface EditGalleryItemActivitySubcomponent extends AndroidInjector<EditGalleryItemActivity> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<EditGalleryItemActivity> { }
    }

    // Disable warning unchecked cast
    @SuppressWarnings("unchecked")
    @Binds
    @IntoMap
    @ClassKey(EditGalleryItemActivity.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(EditGalleryItemActivitySubcomponent.Builder builder);
}
