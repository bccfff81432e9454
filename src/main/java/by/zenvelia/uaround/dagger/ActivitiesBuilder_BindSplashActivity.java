/*
 * Makes SplashActivity injectable: the activity injector looks up SplashActivity.class in the
 * factory map, gets this subcomponent's builder, and builds one subcomponent per activity to
 * inject it.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.activity.SplashActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesBuilder_BindSplashActivity.SplashActivitySubcomponent.class)
public abstract class ActivitiesBuilder_BindSplashActivity {

    private ActivitiesBuilder_BindSplashActivity() {
    }

    /**
     * Adds no modules, so only the parent graph's bindings and the activity itself are visible
     * here.
     */
    @Subcomponent
    public interface SplashActivitySubcomponent extends AndroidInjector<SplashActivity> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SplashActivity> { }
    }

    @Binds
    @IntoMap
    @ClassKey(SplashActivity.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(SplashActivitySubcomponent.Builder builder);
}
