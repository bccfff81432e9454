/*
 * Binds the NetHelper type to an AppNetHelper. The AppNetHelper is pulled from its provider and
 * passed through AndroidModule's net-helper method, and the result is checked for null. The
 * constructor only stores the module and the provider, get() resolves the provider and delegates
 * to the static proxy, and create() is how the object graph builds this factory.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.task.AppNetHelper;
import by.zenvelia.uaround.task.NetHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_ProvideNetHelper$app_datingDeutschlandDatingReleaseJWTGoogleInAppFactory implements Factory<NetHelper> {
  private final AndroidModule module;

  private final Provider<AppNetHelper> appNetHelperProvider;

  public AndroidModule_ProvideNetHelper$app_datingDeutschlandDatingReleaseJWTGoogleInAppFactory(
      AndroidModule module, Provider<AppNetHelper> appNetHelperProvider) {
    this.module = module;
    this.appNetHelperProvider = appNetHelperProvider;
  }

  @Override
  public NetHelper get() {
    // The provider is read here rather than in the constructor, so the AppNetHelper is not built
    // until a NetHelper is first requested.
    return proxyProvideNetHelper$app_datingDeutschlandDatingReleaseJWTGoogleInApp(module, appNetHelperProvider.get());
  }

  public static AndroidModule_ProvideNetHelper$app_datingDeutschlandDatingReleaseJWTGoogleInAppFactory create(
      AndroidModule module, Provider<AppNetHelper> appNetHelperProvider) {
    return new AndroidModule_ProvideNetHelper$app_datingDeutschlandDatingReleaseJWTGoogleInAppFactory(module, appNetHelperProvider);
  }

  public static NetHelper proxyProvideNetHelper$app_datingDeutschlandDatingReleaseJWTGoogleInApp(
      AndroidModule instance, AppNetHelper appNetHelper) {
    return Preconditions.checkNotNull(instance.provideNetHelper$app_datingDeutschlandDatingReleaseJWTGoogleInApp(appNetHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
