/*
 * Registers EditProfileFragment for injection: a subcomponent per fragment instance, and a map
 * entry keyed by EditProfileFragment.class whose value is the subcomponent's builder, for
 * whichever injector reads this module's map.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.fragment.EditProfileFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityEditPhotosModule_BindEditProfileFragment.EditProfileFragmentSubcomponent.class)
public abstract class ActivityEditPhotosModule_BindEditProfileFragment {

    private ActivityEditPhotosModule_BindEditProfileFragment() {
    }

    /**
     * No modules: the fragment can only inject what the enclosing graph already binds, plus
     * itself.
     */
    @Subcomponent
    public interface EditProfileFragmentSubcomponent extends AndroidInjector<EditProfileFragment> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<EditProfileFragment> { }
    }

    @Binds
    @IntoMap
    @ClassKey(EditProfileFragment.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(EditProfileFragmentSubcomponent.Builder builder);
}
