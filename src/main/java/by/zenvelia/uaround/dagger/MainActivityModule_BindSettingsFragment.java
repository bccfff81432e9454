/*
 * Makes SettingsFragment injectable through the class-keyed map of injector factories, pairing its
 * class with the builder of the subcomponent declared below.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.fragment.SettingsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = MainActivityModule_BindSettingsFragment.SettingsFragmentSubcomponent.class)
public abstract class MainActivityModule_BindSettingsFragment {

	private MainActivityModule_BindSettingsFragment() {
	}

	@Binds
	@IntoMap
	@ClassKey(SettingsFragment.class)
	//the method , which will determine the injector
	abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SettingsFragmentSubcomponent.Builder builder);

	/**
	 * Being a subcomponent, its injector can reach bindings of the component that lists this
	 * module as well as its own.
	 */
	@Subcomponent
	//Description of the injector
	public interface SettingsFragmentSubcomponent extends AndroidInjector<SettingsFragment> {

		@Subcomponent.Builder
		abstract class Builder extends AndroidInjector.Builder<SettingsFragment> {
		}
	}
}
