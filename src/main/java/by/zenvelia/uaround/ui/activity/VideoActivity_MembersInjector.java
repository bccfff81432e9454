/*
 * Dagger members injector that fills VideoActivity.profileHelper. Each injectMembers call takes
 * one instance from the provider and passes it to the static injectProfileHelper, which writes the
 * package-private field directly.
 */
package by.zenvelia.uaround.ui.activity;

import by.zenvelia.uaround.db.profile.ProfileHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoActivity_MembersInjector implements MembersInjector<VideoActivity> {
  private final Provider<ProfileHelper> profileHelperProvider;

  public VideoActivity_MembersInjector(Provider<ProfileHelper> profileHelperProvider) {
    this.profileHelperProvider = profileHelperProvider;
  }

  public static MembersInjector<VideoActivity> create(Provider<ProfileHelper> profileHelperProvider) {
    return new VideoActivity_MembersInjector(profileHelperProvider);
  }

  @Override
  public void injectMembers(VideoActivity instance) {
    // The provider is queried on every injection, so its scoping decides whether instances are
    // shared.
    injectProfileHelper(instance, profileHelperProvider.get());
  }

  public static void injectProfileHelper(VideoActivity instance, ProfileHelper profileHelper) {
    instance.profileHelper = profileHelper;
  }
}
