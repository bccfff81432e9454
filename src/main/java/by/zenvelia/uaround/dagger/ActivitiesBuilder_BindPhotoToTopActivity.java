/*
 * Makes PhotoToTopActivity injectable: its subcomponent is built per activity with that activity
 * as its only extra binding, and its builder is entered in the class-keyed factory map that the
 * activity injector reads.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.activity.PhotoToTopActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesBuilder_BindPhotoToTopActivity.PhotoToTopActivitySubcomponent.class)
public abstract class ActivitiesBuilder_BindPhotoToTopActivity {

    private ActivitiesBuilder_BindPhotoToTopActivity() {
    }

    @Subcomponent
    public interface PhotoToTopActivitySubcomponent extends AndroidInjector<PhotoToTopActivity> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<PhotoToTopActivity> { }
    }

    /**
     * The key is PhotoToTopActivity.class; a second entry with the same key would fail the graph
     * build.
     */
    @Binds
    @IntoMap
    @ClassKey(PhotoToTopActivity.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(PhotoToTopActivitySubcomponent.Builder builder);
}
