/*
 * Dagger members injector that fills WallpapersLibraryActivity.profileHelper. Each injectMembers
 * call takes one instance from the provider and passes it to the static injectProfileHelper, which
 * assigns the package-private field directly.
 */
package by.zenvelia.uaround.ui.activity;

import by.zenvelia.uaround.db.profile.ProfileHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WallpapersLibraryActivity_MembersInjector implements MembersInjector<WallpapersLibraryActivity> {
  private final Provider<ProfileHelper> profileHelperProvider;

  public WallpapersLibraryActivity_MembersInjector(Provider<ProfileHelper> profileHelperProvider) {
    this.profileHelperProvider = profileHelperProvider;
  }

  public static MembersInjector<WallpapersLibraryActivity> create(
      Provider<ProfileHelper> profileHelperProvider) {
    return new WallpapersLibraryActivity_MembersInjector(profileHelperProvider);
  }

  @Override
  public void injectMembers(WallpapersLibraryActivity instance) {
    // The provider is queried on every injection, so its scoping decides whether activities share
    // one ProfileHelper.
    injectProfileHelper(instance, profileHelperProvider.get());
  }

  public static void injectProfileHelper(
      WallpapersLibraryActivity instance, ProfileHelper profileHelper) {
    instance.profileHelper = profileHelper;
  }
}
