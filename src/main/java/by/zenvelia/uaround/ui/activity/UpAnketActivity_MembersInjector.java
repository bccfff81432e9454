/*
 * Puts a ProfileHelper from a Provider into UpAnketActivity's protected profileHelper field. It
 * can do this for a whole instance or through the static injectProfileHelper.
 */
package by.zenvelia.uaround.ui.activity;

import by.zenvelia.uaround.db.profile.ProfileHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpAnketActivity_MembersInjector implements MembersInjector<UpAnketActivity> {
  private final Provider<ProfileHelper> profileHelperProvider;

  public UpAnketActivity_MembersInjector(Provider<ProfileHelper> profileHelperProvider) {
    this.profileHelperProvider = profileHelperProvider;
  }

  public static MembersInjector<UpAnketActivity> create(
      Provider<ProfileHelper> profileHelperProvider) {
    return new UpAnketActivity_MembersInjector(profileHelperProvider);
  }

  @Override
  public void injectMembers(UpAnketActivity instance) {
    // The provider is asked on each call, so the helper instance depends on the provider's own
    // scoping.
    injectProfileHelper(instance, profileHelperProvider.get());
  }

  public static void injectProfileHelper(UpAnketActivity instance, ProfileHelper profileHelper) {
    // The protected field is reachable here because this class is in the same package.
    instance.profileHelper = profileHelper;
  }
}
