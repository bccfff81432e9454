/*
 * Registers RegistrationEditProfileFragment for injection: one subcomponent per fragment instance,
 * seeded with it, and a map entry that ties RegistrationEditProfileFragment.class to that
 * subcomponent's builder so an injector can build it on demand.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.fragment.RegistrationEditProfileFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityEditPhotosModule_BindRegistrationEditProfileFragment.RegistrationEditProfileFragmentSubcomponent.class)
public abstract class ActivityEditPhotosModule_BindRegistrationEditProfileFragment {

    /**
     * Private: never instantiated.
     */
    private ActivityEditPhotosModule_BindRegistrationEditProfileFragment() {
    }

    @Subcomponent
    public interface RegistrationEditProfileFragmentSubcomponent extends AndroidInjector<RegistrationEditProfileFragment> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<RegistrationEditProfileFragment> { }
    }

    /**
     * The map value type is AndroidInjector.Factory, which AndroidInjector.Builder implements, so
     * the builder binds directly.
     */
    @Binds
    @IntoMap
    @ClassKey(RegistrationEditProfileFragment.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(RegistrationEditProfileFragmentSubcomponent.Builder builder);
}
