/*
 * Contributes a map entry, keyed by ReferralRegistration's class, whose value builds the
 * subcomponent that injects that fragment.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.fragment.ReferralRegistration;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = CommercialActivityModule_BindReferralRegistration.ReferralRegistrationSubcomponent.class)
public abstract class CommercialActivityModule_BindReferralRegistration {
  private CommercialActivityModule_BindReferralRegistration() {}

  @Binds
  @IntoMap
  @ClassKey(ReferralRegistration.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ReferralRegistrationSubcomponent.Builder builder);

  @Subcomponent
  public interface ReferralRegistrationSubcomponent extends AndroidInjector<ReferralRegistration> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ReferralRegistration> {}
  }
}
