/*
 * Contributes a map entry, keyed by ReferralFragment's class, that lets dagger.android build an
 * injector for that fragment.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.fragment.ReferralFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = CommercialActivityModule_BindReferralFragment.ReferralFragmentSubcomponent.class)
public abstract class CommercialActivityModule_BindReferralFragment {
  private CommercialActivityModule_BindReferralFragment() {}

  @Binds
  @IntoMap
  @ClassKey(ReferralFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ReferralFragmentSubcomponent.Builder builder);

  /**
   * The subcomponent's injector fills ReferralFragment's injected members, and its abstract
   * Builder is implemented by Dagger and is given the fragment instance before building.
   */
  @Subcomponent
  public interface ReferralFragmentSubcomponent extends AndroidInjector<ReferralFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ReferralFragment> {}
  }
}
