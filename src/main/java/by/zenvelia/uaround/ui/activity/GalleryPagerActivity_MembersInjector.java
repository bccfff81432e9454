/*
 * Fills GalleryPagerActivity's protected profileHelper field for Dagger. create and the
 * constructor only store the Provider. Each injectMembers call then takes a value from it and
 * hands it to the static injectProfileHelper, which assigns the field through package access.
 */
package by.zenvelia.uaround.ui.activity;

import by.zenvelia.uaround.db.profile.ProfileHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GalleryPagerActivity_MembersInjector
    implements MembersInjector<GalleryPagerActivity> {
  private final Provider<ProfileHelper> profileHelperProvider;

  public GalleryPagerActivity_MembersInjector(Provider<ProfileHelper> profileHelperProvider) {
    this.profileHelperProvider = profileHelperProvider;
  }

  public static MembersInjector<GalleryPagerActivity> create(
      Provider<ProfileHelper> profileHelperProvider) {
    return new GalleryPagerActivity_MembersInjector(profileHelperProvider);
  }

  @Override
  public void injectMembers(GalleryPagerActivity instance) {
    injectProfileHelper(instance, profileHelperProvider.get());
  }

  public static void injectProfileHelper(
      GalleryPagerActivity instance, ProfileHelper profileHelper) {
    instance.profileHelper = profileHelper;
  }
}
