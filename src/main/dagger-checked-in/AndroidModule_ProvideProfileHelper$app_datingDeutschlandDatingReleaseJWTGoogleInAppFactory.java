/*
 * Binds ProfileHelper to an AppProfileHelper. The object comes from an injected provider and
 * passes through AndroidModule's profile-helper method, and a null result is rejected. get() and
 * the static proxy share one path: the proxy holds the module call and the check, and get() only
 * resolves the provider and forwards.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.db.profile.AppProfileHelper;
import by.zenvelia.uaround.db.profile.ProfileHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_ProvideProfileHelper$app_datingDeutschlandDatingReleaseJWTGoogleInAppFactory implements Factory<ProfileHelper> {
  private final AndroidModule module;

  private final Provider<AppProfileHelper> appProfileHelperProvider;

  public AndroidModule_ProvideProfileHelper$app_datingDeutschlandDatingReleaseJWTGoogleInAppFactory(
      AndroidModule module, Provider<AppProfileHelper> appProfileHelperProvider) {
    this.module = module;
    this.appProfileHelperProvider = appProfileHelperProvider;
  }

  @Override
  public ProfileHelper get() {
    // Each call asks the provider again, so if AppProfileHelper is unscoped a consumer can receive
    // a different instance every time.
    return proxyProvideProfileHelper$app_datingDeutschlandDatingReleaseJWTGoogleInApp(module, appProfileHelperProvider.get());
  }

  public static AndroidModule_ProvideProfileHelper$app_datingDeutschlandDatingReleaseJWTGoogleInAppFactory create(
      AndroidModule module, Provider<AppProfileHelper> appProfileHelperProvider) {
    return new AndroidModule_ProvideProfileHelper$app_datingDeutschlandDatingReleaseJWTGoogleInAppFactory(module, appProfileHelperProvider);
  }

  public static ProfileHelper proxyProvideProfileHelper$app_datingDeutschlandDatingReleaseJWTGoogleInApp(
      AndroidModule instance, AppProfileHelper appProfileHelper) {
    // The module method decides whether the argument is returned as is or wrapped; this line only
    // guarantees the result is not null.
    return Preconditions.checkNotNull(instance.provideProfileHelper$app_datingDeutschlandDatingReleaseJWTGoogleInApp(appProfileHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
