/*
 * Fills the profileHelper field of a ReferralRegistration from a Provider. injectMembers fetches a
 * ProfileHelper and passes it to the static injectProfileHelper, which assigns the package-visible
 * field; the fragment calls AndroidSupportInjection in onCreate before it uses the helper.
 */
package by.zenvelia.uaround.ui.fragment;

import by.zenvelia.uaround.db.profile.ProfileHelper;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class ReferralRegistration_MembersInjector implements MembersInjector<ReferralRegistration> {
  private final Provider<ProfileHelper> profileHelperProvider;

  public ReferralRegistration_MembersInjector(Provider<ProfileHelper> profileHelperProvider) {
    this.profileHelperProvider = profileHelperProvider;
  }

  public static MembersInjector<ReferralRegistration> create(
      Provider<ProfileHelper> profileHelperProvider) {
    return new ReferralRegistration_MembersInjector(profileHelperProvider);
  }

  @Override
  public void injectMembers(ReferralRegistration instance) {
    // One Provider.get per injected instance; sharing across fragments depends on the binding's
    // scope.
    injectProfileHelper(instance, profileHelperProvider.get());
  }

  @InjectedFieldSignature("by.zenvelia.uaround.ui.fragment.ReferralRegistration.profileHelper")
  public static void injectProfileHelper(ReferralRegistration instance,
      ProfileHelper profileHelper) {
    instance.profileHelper = profileHelper;
  }
}
