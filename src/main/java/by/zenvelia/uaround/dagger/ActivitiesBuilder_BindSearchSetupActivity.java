/*
 * Registers SearchSetupActivity for injection: one subcomponent per activity, seeded with that
 * activity and adding nothing else, and a class-keyed entry that points the activity injector at
 * its builder.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.activity.SearchSetupActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesBuilder_BindSearchSetupActivity.SearchSetupActivitySubcomponent.class)
public abstract class ActivitiesBuilder_BindSearchSetupActivity {

    private ActivitiesBuilder_BindSearchSetupActivity() {
    }

    /**
     * The parent graph must supply every dependency SearchSetupActivity injects, because this
     * subcomponent lists no modules.
     */
    @Subcomponent
    public interface SearchSetupActivitySubcomponent extends AndroidInjector<SearchSetupActivity> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SearchSetupActivity> { }
    }

    @Binds
    @IntoMap
    @ClassKey(SearchSetupActivity.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(SearchSetupActivitySubcomponent.Builder builder);
}
