/*
 * Registers WallpapersLibraryActivity for injection: a subcomponent built per activity instance,
 * seeded with that activity and adding no modules, and an entry in the class-keyed factory map
 * that leads the activity injector to its builder.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.activity.WallpapersLibraryActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesBuilder_BindWallpapersLibraryActivity.WallpapersLibraryActivitySubcomponent.class)
public abstract class ActivitiesBuilder_BindWallpapersLibraryActivity {

    private ActivitiesBuilder_BindWallpapersLibraryActivity() {
    }

    @Subcomponent
    public interface WallpapersLibraryActivitySubcomponent extends AndroidInjector<WallpapersLibraryActivity> {

        /**
         * create(activity) seeds the instance, builds the subcomponent and injects the activity.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<WallpapersLibraryActivity> { }
    }

    @Binds
    @IntoMap
    @ClassKey(WallpapersLibraryActivity.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(WallpapersLibraryActivitySubcomponent.Builder builder);
}
