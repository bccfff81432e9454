/*
 * Binds PrefHelper to an AppPrefHelper. get() pulls the AppPrefHelper from its provider, hands it
 * to AndroidModule's preferences-helper method and returns that method's result after a null
 * check. Holding the provider instead of the object defers building the AppPrefHelper until the
 * first request. The static create() and proxy methods let wiring code build the factory or call
 * the module method directly under the same check.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.db.prefs.AppPrefHelper;
import by.zenvelia.uaround.db.prefs.PrefHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_ProvidePreferencesHelper$app_datingDeutschlandDatingReleaseJWTGoogleInAppFactory implements Factory<PrefHelper> {
  private final AndroidModule module;

  private final Provider<AppPrefHelper> appPreferencesHelperProvider;

  public AndroidModule_ProvidePreferencesHelper$app_datingDeutschlandDatingReleaseJWTGoogleInAppFactory(
      AndroidModule module, Provider<AppPrefHelper> appPreferencesHelperProvider) {
    this.module = module;
    this.appPreferencesHelperProvider = appPreferencesHelperProvider;
  }

  @Override
  public PrefHelper get() {
    return proxyProvidePreferencesHelper$app_datingDeutschlandDatingReleaseJWTGoogleInApp(module, appPreferencesHelperProvider.get());
  }

  public static AndroidModule_ProvidePreferencesHelper$app_datingDeutschlandDatingReleaseJWTGoogleInAppFactory create(
      AndroidModule module, Provider<AppPrefHelper> appPreferencesHelperProvider) {
    return new AndroidModule_ProvidePreferencesHelper$app_datingDeutschlandDatingReleaseJWTGoogleInAppFactory(module, appPreferencesHelperProvider);
  }

  public static PrefHelper proxyProvidePreferencesHelper$app_datingDeutschlandDatingReleaseJWTGoogleInApp(
      AndroidModule instance, AppPrefHelper appPrefHelper) {
    // A null from the module stops injection at this point with a NullPointerException, so a
    // consumer never receives a null PrefHelper.
    return Preconditions.checkNotNull(instance.providePreferencesHelper$app_datingDeutschlandDatingReleaseJWTGoogleInApp(appPrefHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
