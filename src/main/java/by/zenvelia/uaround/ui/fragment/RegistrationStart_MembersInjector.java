/*
 * Fills the profileHelper field of a RegistrationStart from a Provider. injectMembers fetches one
 * ProfileHelper per call and passes it to the static injectProfileHelper, which assigns the
 * package-visible field directly.
 */
package by.zenvelia.uaround.ui.fragment;

import by.zenvelia.uaround.db.profile.ProfileHelper;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class RegistrationStart_MembersInjector implements MembersInjector<RegistrationStart> {
  private final Provider<ProfileHelper> profileHelperProvider;

  public RegistrationStart_MembersInjector(Provider<ProfileHelper> profileHelperProvider) {
    this.profileHelperProvider = profileHelperProvider;
  }

  public static MembersInjector<RegistrationStart> create(
      Provider<ProfileHelper> profileHelperProvider) {
    return new RegistrationStart_MembersInjector(profileHelperProvider);
  }

  @Override
  public void injectMembers(RegistrationStart instance) {
    // A new Provider.get call per injection; whether instances are shared depends on the binding's
    // scope.
    injectProfileHelper(instance, profileHelperProvider.get());
  }

  @InjectedFieldSignature("by.zenvelia.uaround.ui.fragment.RegistrationStart.profileHelper")
  public static void injectProfileHelper(RegistrationStart instance, ProfileHelper profileHelper) {
    instance.profileHelper = profileHelper;
  }
}
