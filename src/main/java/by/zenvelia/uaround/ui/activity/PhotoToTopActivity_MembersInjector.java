/*
 * Dagger members injector for PhotoToTopActivity. It holds a ProfileHelper provider, and
 * injectMembers fetches one instance per call and stores it in the activity's profileHelper field,
 * which onCreate triggers through AndroidInjection. The static injectProfileHelper performs only
 * that assignment for an already available helper.
 */
package by.zenvelia.uaround.ui.activity;

import by.zenvelia.uaround.db.profile.ProfileHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PhotoToTopActivity_MembersInjector implements MembersInjector<PhotoToTopActivity> {
  private final Provider<ProfileHelper> profileHelperProvider;

  public PhotoToTopActivity_MembersInjector(Provider<ProfileHelper> profileHelperProvider) {
    this.profileHelperProvider = profileHelperProvider;
  }

  public static MembersInjector<PhotoToTopActivity> create(
      Provider<ProfileHelper> profileHelperProvider) {
    return new PhotoToTopActivity_MembersInjector(profileHelperProvider);
  }

  @Override
  public void injectMembers(PhotoToTopActivity instance) {
    injectProfileHelper(instance, profileHelperProvider.get());
  }

  public static void injectProfileHelper(PhotoToTopActivity instance,
      ProfileHelper profileHelper) {
    instance.profileHelper = profileHelper;
  }
}
