/*
 * Adds WhoNearFragment to the injector map by class key; when such a fragment is injected, the
 * mapped builder is seeded with it and builds a subcomponent that injects its members.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.fragment.WhoNearFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = MainActivityModule_BindWhoNearFragment.WhoNearFragmentSubcomponent.class)
public abstract class MainActivityModule_BindWhoNearFragment {

	/**
	 * Private so the module can't be created; Dagger uses only its abstract method.
	 */
	private MainActivityModule_BindWhoNearFragment() {
	}

	@Binds
	@IntoMap
	@ClassKey(WhoNearFragment.class)
	//the method , which will determine the injector
	abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(WhoNearFragmentSubcomponent.Builder builder);

	@Subcomponent
	//Description of the injector
	public interface WhoNearFragmentSubcomponent extends AndroidInjector<WhoNearFragment> {

		@Subcomponent.Builder
		abstract class Builder extends AndroidInjector.Builder<WhoNearFragment> {
		}
	}
}
