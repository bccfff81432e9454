/*
 * Supplies the String bound as the preferences name by calling AndroidModule's preference-name
 * method and rejecting null, with no other dependencies.
 */
package by.zenvelia.uaround.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvidePreferenceName$app_datingDeutschlandDatingReleaseJWTGoogleInAppFactory implements Factory<String> {
  private final AndroidModule module;

  public AndroidModule_ProvidePreferenceName$app_datingDeutschlandDatingReleaseJWTGoogleInAppFactory(
      AndroidModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return proxyProvidePreferenceName$app_datingDeutschlandDatingReleaseJWTGoogleInApp(module);
  }

  public static AndroidModule_ProvidePreferenceName$app_datingDeutschlandDatingReleaseJWTGoogleInAppFactory create(
      AndroidModule module) {
    return new AndroidModule_ProvidePreferenceName$app_datingDeutschlandDatingReleaseJWTGoogleInAppFactory(module);
  }

  public static String proxyProvidePreferenceName$app_datingDeutschlandDatingReleaseJWTGoogleInApp(
      AndroidModule instance) {
    // Only null is rejected, with a NullPointerException carrying this message, so an empty or
    // blank name from the module would pass through unchanged to whatever opens the preferences.
    return Preconditions.checkNotNull(instance.providePreferenceName$app_datingDeutschlandDatingReleaseJWTGoogleInApp(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
