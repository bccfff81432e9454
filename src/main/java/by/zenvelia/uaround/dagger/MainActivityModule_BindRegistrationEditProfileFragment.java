/*
 * Gives RegistrationEditProfileFragment a class-keyed entry in the map of injector factories,
 * backed by a subcomponent whose injector fills that fragment's members; lookup uses the exact
 * runtime class, so a subclass needs its own entry.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.fragment.RegistrationEditProfileFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = MainActivityModule_BindRegistrationEditProfileFragment.RegistrationEditProfileFragmentSubcomponent.class)
public abstract class MainActivityModule_BindRegistrationEditProfileFragment {

	private MainActivityModule_BindRegistrationEditProfileFragment() {
	}

	@Binds
	@IntoMap
	@ClassKey(RegistrationEditProfileFragment.class)
	//the method , which will determine the injector
	abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RegistrationEditProfileFragmentSubcomponent.Builder builder);

	@Subcomponent
	//Description of the injector
	public interface RegistrationEditProfileFragmentSubcomponent extends AndroidInjector<RegistrationEditProfileFragment> {

		/**
		 * Abstract class so Dagger can implement the build and seedInstance steps it inherits.
		 */
		@Subcomponent.Builder
		abstract class Builder extends AndroidInjector.Builder<RegistrationEditProfileFragment> {
		}
	}
}
