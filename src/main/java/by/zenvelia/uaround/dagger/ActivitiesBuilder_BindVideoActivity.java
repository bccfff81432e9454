/*
 * Registers VideoActivity for injection: one subcomponent per activity instance, and a map entry
 * under VideoActivity.class that hands its builder to the activity injector.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.activity.VideoActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesBuilder_BindVideoActivity.VideoActivitySubcomponent.class)
public abstract class ActivitiesBuilder_BindVideoActivity {

    /**
     * Private constructor: the module is never instantiated.
     */
    private ActivitiesBuilder_BindVideoActivity() {
    }

    @Subcomponent
    public interface VideoActivitySubcomponent extends AndroidInjector<VideoActivity> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<VideoActivity> { }
    }

    /**
     * Valid as a binding because the builder type implements AndroidInjector.Factory.
     */
    @Binds
    @IntoMap
    @ClassKey(VideoActivity.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(VideoActivitySubcomponent.Builder builder);
}
