/*
 * Makes CoinsOutActivity injectable. A builder for a module-free child subcomponent is bound into
 * the class-keyed factory map, where the dispatcher finds it by the activity's exact class.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.activity.CoinsOutActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesBuilder_BindCoinsOutActivity.CoinsOutActivitySubcomponent.class)
public abstract class ActivitiesBuilder_BindCoinsOutActivity {

    /**
     * Not meant to be created, because Dagger only reads the abstract binding declared below.
     */
    private ActivitiesBuilder_BindCoinsOutActivity() {
    }

    @Subcomponent
    public interface CoinsOutActivitySubcomponent extends AndroidInjector<CoinsOutActivity> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<CoinsOutActivity> {
        }
    }

    // Disable warning unchecked cast
    @SuppressWarnings("unchecked")
    @Binds
    @IntoMap
    @ClassKey(CoinsOutActivity.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(CoinsOutActivitySubcomponent.Builder builder);
}
