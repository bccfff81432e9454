/*
 * Sets ImageViewActivity's profileHelper field. injectMembers takes one ProfileHelper from the
 * provider on each call and passes it to the static injectProfileHelper, which writes the
 * package-visible field directly.
 */
package by.zenvelia.uaround.ui.activity;

import by.zenvelia.uaround.db.profile.ProfileHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImageViewActivity_MembersInjector implements MembersInjector<ImageViewActivity> {
  private final Provider<ProfileHelper> profileHelperProvider;

  public ImageViewActivity_MembersInjector(Provider<ProfileHelper> profileHelperProvider) {
    this.profileHelperProvider = profileHelperProvider;
  }

  /**
   * Static factory that does the same as calling the constructor.
   */
  public static MembersInjector<ImageViewActivity> create(
      Provider<ProfileHelper> profileHelperProvider) {
    return new ImageViewActivity_MembersInjector(profileHelperProvider);
  }

  @Override
  public void injectMembers(ImageViewActivity instance) {
    injectProfileHelper(instance, profileHelperProvider.get());
  }

  public static void injectProfileHelper(ImageViewActivity instance, ProfileHelper profileHelper) {
    instance.profileHelper = profileHelper;
  }
}
