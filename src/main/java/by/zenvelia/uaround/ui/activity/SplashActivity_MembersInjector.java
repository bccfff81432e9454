/*
 * Dagger members injector that fills SplashActivity's profileHelper field from a Provider, taking
 * a fresh value on each injectMembers call. The static injectProfileHelper assigns the
 * package-private field directly, which works only from within the activity's package.
 */
package by.zenvelia.uaround.ui.activity;

import by.zenvelia.uaround.db.profile.ProfileHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<ProfileHelper> profileHelperProvider;

  public SplashActivity_MembersInjector(Provider<ProfileHelper> profileHelperProvider) {
    this.profileHelperProvider = profileHelperProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<ProfileHelper> profileHelperProvider) {
    return new SplashActivity_MembersInjector(profileHelperProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    injectProfileHelper(instance, profileHelperProvider.get());
  }

  public static void injectProfileHelper(SplashActivity instance, ProfileHelper profileHelper) {
    instance.profileHelper = profileHelper;
  }
}
