/*
 * Wires ClearActivity into the map-based injection dispatch. It declares a subcomponent with no
 * modules of its own and binds its builder under the ClearActivity class key.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.activity.ClearActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesBuilder_BindClearActivity.ClearActivitySubcomponent.class)
public abstract class ActivitiesBuilder_BindClearActivity {

    private ActivitiesBuilder_BindClearActivity() {
    }

    /**
     * Everything this injector supplies comes from the parent component, apart from the activity
     * itself.
     */
    @Subcomponent
    public interface ClearActivitySubcomponent extends AndroidInjector<ClearActivity> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ClearActivity> {
        }
    }

    // Disable warning unchecked cast
    @SuppressWarnings("unchecked")
    @Binds
    @IntoMap
    @ClassKey(ClearActivity.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(ClearActivitySubcomponent.Builder builder);
}
