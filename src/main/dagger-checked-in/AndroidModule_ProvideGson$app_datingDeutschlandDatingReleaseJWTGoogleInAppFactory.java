/*
 * Supplies a Gson instance by calling AndroidModule's Gson method, which takes no inputs, and
 * rejecting null. The factory needs only the module, so create() takes nothing else.
 */
package by.zenvelia.uaround.dagger;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvideGson$app_datingDeutschlandDatingReleaseJWTGoogleInAppFactory implements Factory<Gson> {
  private final AndroidModule module;

  public AndroidModule_ProvideGson$app_datingDeutschlandDatingReleaseJWTGoogleInAppFactory(
      AndroidModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    // Nothing is cached here, so each get() calls the module method again; whether callers share
    // one Gson depends on the module or on the scope wrapped around this factory.
    return proxyProvideGson$app_datingDeutschlandDatingReleaseJWTGoogleInApp(module);
  }

  public static AndroidModule_ProvideGson$app_datingDeutschlandDatingReleaseJWTGoogleInAppFactory create(
      AndroidModule module) {
    return new AndroidModule_ProvideGson$app_datingDeutschlandDatingReleaseJWTGoogleInAppFactory(module);
  }

  public static Gson proxyProvideGson$app_datingDeutschlandDatingReleaseJWTGoogleInApp(
      AndroidModule instance) {
    return Preconditions.checkNotNull(instance.provideGson$app_datingDeutschlandDatingReleaseJWTGoogleInApp(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
