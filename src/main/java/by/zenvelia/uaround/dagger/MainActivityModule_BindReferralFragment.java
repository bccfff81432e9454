/*
 * Adds ReferralFragment to the class-keyed map of injector factories, so injecting a
 * ReferralFragment builds the subcomponent below and fills in its members.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.fragment.ReferralFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = MainActivityModule_BindReferralFragment.ReferralFragmentSubcomponent.class)
public abstract class MainActivityModule_BindReferralFragment {

	private MainActivityModule_BindReferralFragment() {
	}

	@Binds
	@IntoMap
	@ClassKey(ReferralFragment.class)
	//the method , which will determine the injector
	abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ReferralFragmentSubcomponent.Builder builder);

	/**
	 * Its builder takes the fragment as its seed instance, so bindings inside the subcomponent can
	 * depend on that fragment.
	 */
	@Subcomponent
	//Description of the injector
	public interface ReferralFragmentSubcomponent extends AndroidInjector<ReferralFragment> {

		@Subcomponent.Builder
		abstract class Builder extends AndroidInjector.Builder<ReferralFragment> {
		}
	}
}
