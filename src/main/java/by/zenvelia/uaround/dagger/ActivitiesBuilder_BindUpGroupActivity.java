/*
 * Registers UpGroupActivity for injection: the activity injector finds UpGroupActivity.class in
 * the factory map, takes this subcomponent's builder and builds one subcomponent per activity
 * instance.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.activity.UpGroupActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesBuilder_BindUpGroupActivity.UpGroupActivitySubcomponent.class)
public abstract class ActivitiesBuilder_BindUpGroupActivity {

    private ActivitiesBuilder_BindUpGroupActivity() {
    }

    /**
     * Everything UpGroupActivity injects must come from the parent graph; the subcomponent adds
     * only the seeded activity.
     */
    @Subcomponent
    public interface UpGroupActivitySubcomponent extends AndroidInjector<UpGroupActivity> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<UpGroupActivity> { }
    }

    @Binds
    @IntoMap
    @ClassKey(UpGroupActivity.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(UpGroupActivitySubcomponent.Builder builder);
}
