/*
 * Puts a ProfileHelper from a Provider into UpGroupActivity's protected profileHelper field. It
 * can do this for a whole instance or through the static injectProfileHelper.
 */
package by.zenvelia.uaround.ui.activity;

import by.zenvelia.uaround.db.profile.ProfileHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpGroupActivity_MembersInjector implements MembersInjector<UpGroupActivity> {
  private final Provider<ProfileHelper> profileHelperProvider;

  public UpGroupActivity_MembersInjector(Provider<ProfileHelper> profileHelperProvider) {
    this.profileHelperProvider = profileHelperProvider;
  }

  public static MembersInjector<UpGroupActivity> create(
      Provider<ProfileHelper> profileHelperProvider) {
    return new UpGroupActivity_MembersInjector(profileHelperProvider);
  }

  @Override
  public void injectMembers(UpGroupActivity instance) {
    // The provider is asked on each call, so whether instances share one helper depends on the
    // provider.
    injectProfileHelper(instance, profileHelperProvider.get());
  }

  public static void injectProfileHelper(UpGroupActivity instance, ProfileHelper profileHelper) {
    // The protected field is reachable here because this class is in the same package.
    instance.profileHelper = profileHelper;
  }
}
