/*
 * Makes EditProfileActivity injectable. This works by declaring a child subcomponent and
 * contributing its builder to the class-keyed map of injector factories.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.activity.EditProfileActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesBuilder_BindEditProfileActivity.EditProfileActivitySubcomponent.class)
public abstract class ActivitiesBuilder_BindEditProfileActivity {

    private ActivitiesBuilder_BindEditProfileActivity() { }

    /**
     * Without modules of its own, this subcomponent relies entirely on the parent component's
     * bindings.
     */
    @Subcomponent
    public interface EditProfileActivitySubcomponent extends AndroidInjector<EditProfileActivity> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<EditProfileActivity> {
        }
    }


    // Disable warning unchecked cast
    @SuppressWarnings("unchecked")
    @Binds
    @IntoMap
    @ClassKey(EditProfileActivity.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(EditProfileActivitySubcomponent.Builder builder);
}
