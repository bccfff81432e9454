/*
 * Registers ProfileActivity for injection: a per-instance subcomponent with no modules of its own,
 * and a map entry that ties ProfileActivity.class to that subcomponent's builder.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.activity.ProfileActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesBuilder_BindProfileActivity.ProfileActivitySubcomponent.class)
public abstract class ActivitiesBuilder_BindProfileActivity {

    private ActivitiesBuilder_BindProfileActivity() {
    }

    /**
     * Whatever ProfileActivity injects must already be bound in the parent graph, since this
     * subcomponent lists no modules.
     */
    @Subcomponent
    public interface ProfileActivitySubcomponent extends AndroidInjector<ProfileActivity> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ProfileActivity> { }
    }

    @Binds
    @IntoMap
    @ClassKey(ProfileActivity.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(ProfileActivitySubcomponent.Builder builder);
}
