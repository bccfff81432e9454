/*
 * Injects a ProfileHelper into a CryptoPasswordActivity for Dagger, which that activity later
 * passes to enableCrypto. create wraps the provider, and each injectMembers call writes one
 * provider value into the activity's package-visible field, so that field must stay non-private.
 */
package by.zenvelia.uaround.ui.activity;

import by.zenvelia.uaround.db.profile.ProfileHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CryptoPasswordActivity_MembersInjector implements MembersInjector<CryptoPasswordActivity> {
  private final Provider<ProfileHelper> profileHelperProvider;

  public CryptoPasswordActivity_MembersInjector(Provider<ProfileHelper> profileHelperProvider) {
    this.profileHelperProvider = profileHelperProvider;
  }

  public static MembersInjector<CryptoPasswordActivity> create(
      Provider<ProfileHelper> profileHelperProvider) {
    return new CryptoPasswordActivity_MembersInjector(profileHelperProvider);
  }

  @Override
  public void injectMembers(CryptoPasswordActivity instance) {
    injectProfileHelper(instance, profileHelperProvider.get());
  }

  public static void injectProfileHelper(
      CryptoPasswordActivity instance, ProfileHelper profileHelper) {
    instance.profileHelper = profileHelper;
  }
}
