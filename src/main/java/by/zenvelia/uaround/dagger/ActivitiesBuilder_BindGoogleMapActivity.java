/*
 * Lets GoogleMapActivity be injected through the class-keyed factory map. The builder of the child
 * subcomponent declared here is the factory selected for that class.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.activity.GoogleMapActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesBuilder_BindGoogleMapActivity.GoogleMapActivitySubcomponent.class)
public abstract class ActivitiesBuilder_BindGoogleMapActivity {

    private ActivitiesBuilder_BindGoogleMapActivity() {
    }

    /**
     * Only the parent component's bindings and the seeded activity are available to this injector.
     */
    @Subcomponent
    public interface GoogleMapActivitySubcomponent extends AndroidInjector<GoogleMapActivity> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<GoogleMapActivity> {
        }
    }

    // Disable warning unchecked cast
    @SuppressWarnings("unchecked")
    @Binds
    @IntoMap
    @ClassKey(GoogleMapActivity.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(GoogleMapActivitySubcomponent.Builder builder);
}
