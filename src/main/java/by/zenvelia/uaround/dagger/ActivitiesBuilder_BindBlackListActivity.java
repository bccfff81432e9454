/*
 * Lets BlackListActivity be injected through the class-keyed injector map. Its subcomponent
 * builder is bound into the map under BlackListActivity.class, and a second contribution with the
 * same key in one component fails at Dagger compile time.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.activity.BlackListActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesBuilder_BindBlackListActivity.BlackListActivitySubcomponent.class)
public abstract class ActivitiesBuilder_BindBlackListActivity {

    private ActivitiesBuilder_BindBlackListActivity() {
    }

    /**
     * With no modules, the injector sees only the parent component's bindings plus the seeded
     * activity instance.
     */
    @Subcomponent
    public interface BlackListActivitySubcomponent extends AndroidInjector<BlackListActivity> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<BlackListActivity> {
        }
    }

    // Disable warning unchecked cast
    @SuppressWarnings("unchecked")
    @Binds
    @IntoMap
    @ClassKey(BlackListActivity.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(BlackListActivitySubcomponent.Builder builder);
}
