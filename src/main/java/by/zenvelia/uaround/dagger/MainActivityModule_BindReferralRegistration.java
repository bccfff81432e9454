/*
 * Registers how ReferralRegistration is injected: the binding maps its class to the builder of its
 * own subcomponent, and the builder's create call seeds the instance and builds the injector that
 * fills its members.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.fragment.ReferralRegistration;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = MainActivityModule_BindReferralRegistration.ReferralRegistrationSubcomponent.class)
public abstract class MainActivityModule_BindReferralRegistration {

	private MainActivityModule_BindReferralRegistration() {
	}

	/**
	 * Binds rather than provides, because the builder already is an injector factory and no new
	 * object has to be made.
	 */
	@Binds
	@IntoMap
	@ClassKey(ReferralRegistration.class)
	//the method , which will determine the injector
	abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ReferralRegistrationSubcomponent.Builder builder);

	@Subcomponent
	//Description of the injector
	public interface ReferralRegistrationSubcomponent extends AndroidInjector<ReferralRegistration> {

		@Subcomponent.Builder
		abstract class Builder extends AndroidInjector.Builder<ReferralRegistration> {
		}
	}
}
