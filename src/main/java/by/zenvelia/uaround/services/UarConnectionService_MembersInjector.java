/*
 * Sets the profileHelper field of a UarConnectionService for Dagger. injectMembers() takes one
 * value from the stored provider and hands it to the static injectProfileHelper(), which assigns
 * the field directly.
 */
package by.zenvelia.uaround.services;

import by.zenvelia.uaround.db.profile.ProfileHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UarConnectionService_MembersInjector implements MembersInjector<UarConnectionService> {
  private final Provider<ProfileHelper> profileHelperProvider;

  public UarConnectionService_MembersInjector(Provider<ProfileHelper> profileHelperProvider) {
    this.profileHelperProvider = profileHelperProvider;
  }

  public static MembersInjector<UarConnectionService> create(
      Provider<ProfileHelper> profileHelperProvider) {
    return new UarConnectionService_MembersInjector(profileHelperProvider);
  }

  @Override
  public void injectMembers(UarConnectionService instance) {
    injectProfileHelper(instance, profileHelperProvider.get());
  }

  /**
   * Static, so a caller that already holds a ProfileHelper can inject it without a provider.
   */
  public static void injectProfileHelper(UarConnectionService instance,
      ProfileHelper profileHelper) {
    instance.profileHelper = profileHelper;
  }
}
