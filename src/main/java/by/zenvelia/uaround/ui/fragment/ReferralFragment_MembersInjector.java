/*
 * Fills the profileHelper field of a ReferralFragment from a Provider. injectMembers fetches a
 * ProfileHelper on each call and passes it to the static injectProfileHelper, which writes the
 * package-visible field directly.
 */
package by.zenvelia.uaround.ui.fragment;

import by.zenvelia.uaround.db.profile.ProfileHelper;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class ReferralFragment_MembersInjector implements MembersInjector<ReferralFragment> {
  private final Provider<ProfileHelper> profileHelperProvider;

  public ReferralFragment_MembersInjector(Provider<ProfileHelper> profileHelperProvider) {
    this.profileHelperProvider = profileHelperProvider;
  }

  public static MembersInjector<ReferralFragment> create(Provider<ProfileHelper> profileHelperProvider) {
    return new ReferralFragment_MembersInjector(profileHelperProvider);
  }

  @Override
  public void injectMembers(ReferralFragment instance) {
    // Provider.get runs once per injected instance; whether every fragment shares one helper
    // depends on how the binding is scoped.
    injectProfileHelper(instance, profileHelperProvider.get());
  }

  @InjectedFieldSignature("by.zenvelia.uaround.ui.fragment.ReferralFragment.profileHelper")
  public static void injectProfileHelper(ReferralFragment instance, ProfileHelper profileHelper) {
    instance.profileHelper = profileHelper;
  }
}
