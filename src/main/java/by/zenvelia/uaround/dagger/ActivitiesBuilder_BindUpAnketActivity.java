/*
 * Registers UpAnketActivity for injection: a per-activity subcomponent with no modules of its own,
 * and a class-keyed map entry whose value is that subcomponent's builder.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.activity.UpAnketActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesBuilder_BindUpAnketActivity.UpAnketActivitySubcomponent.class)
public abstract class ActivitiesBuilder_BindUpAnketActivity {

    /**
     * Private: the module is never instantiated.
     */
    private ActivitiesBuilder_BindUpAnketActivity() {
    }

    @Subcomponent
    public interface UpAnketActivitySubcomponent extends AndroidInjector<UpAnketActivity> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<UpAnketActivity> { }
    }

    /**
     * Binds needs no body here because AndroidInjector.Builder already implements
     * AndroidInjector.Factory.
     */
    @Binds
    @IntoMap
    @ClassKey(UpAnketActivity.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(UpAnketActivitySubcomponent.Builder builder);
}
