/*
 * Sets up injection for MainActivity: a per-instance subcomponent that adds MainActivityModule's
 * bindings to the parent graph, and a class-keyed map entry through which the application's
 * activity injector finds that subcomponent's builder.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.activity.MainActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesBuilder_BindMainActivity.MainActivitySubcomponent.class)
public abstract class ActivitiesBuilder_BindMainActivity {

    private ActivitiesBuilder_BindMainActivity() {
    }

    @Subcomponent(modules = MainActivityModule.class)
    public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<MainActivity> { }
    }

    /**
     * Binds works here because AndroidInjector.Builder already implements AndroidInjector.Factory.
     */
    @Binds
    @IntoMap
    @ClassKey(MainActivity.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(MainActivitySubcomponent.Builder builder);
}
