/*
 * Adds ActivityEditPhotos to the class-keyed map of injector factories. The subcomponent declared
 * here becomes a child of any component that installs this module, and its builder is the factory
 * the dispatcher uses when it is given an instance of exactly that class.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.activity.ActivityEditPhotos;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesBuilder_BindActivityEditPhotos.ActivityEditPhotosSubcomponent.class)
public abstract class ActivitiesBuilder_BindActivityEditPhotos {

    private ActivitiesBuilder_BindActivityEditPhotos() {
    }

    /**
     * Bindings from ActivityEditPhotosModule are visible only inside this subcomponent, on top of
     * what the parent component provides.
     */
    @Subcomponent(modules = {
            ActivityEditPhotosModule.class
    })
    public interface ActivityEditPhotosSubcomponent extends AndroidInjector<ActivityEditPhotos> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ActivityEditPhotos> {
        }
    }

    // Disable warning unchecked cast
    @SuppressWarnings("unchecked")
    @Binds
    @IntoMap
    @ClassKey(ActivityEditPhotos.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(ActivityEditPhotosSubcomponent.Builder builder);
}
