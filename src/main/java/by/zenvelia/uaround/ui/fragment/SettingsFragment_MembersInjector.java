/*
 * Fills the profileHelper field of a SettingsFragment from a Provider. injectMembers fetches one
 * ProfileHelper per call and passes it to the static injectProfileHelper, which assigns the
 * package-visible field directly.
 */
package by.zenvelia.uaround.ui.fragment;

import by.zenvelia.uaround.db.profile.ProfileHelper;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<ProfileHelper> profileHelperProvider;

  public SettingsFragment_MembersInjector(Provider<ProfileHelper> profileHelperProvider) {
    this.profileHelperProvider = profileHelperProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<ProfileHelper> profileHelperProvider) {
    return new SettingsFragment_MembersInjector(profileHelperProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // A new Provider.get call per injection; sharing across instances depends on the binding's
    // scope.
    injectProfileHelper(instance, profileHelperProvider.get());
  }

  @InjectedFieldSignature("by.zenvelia.uaround.ui.fragment.SettingsFragment.profileHelper")
  public static void injectProfileHelper(SettingsFragment instance, ProfileHelper profileHelper) {
    instance.profileHelper = profileHelper;
  }
}
