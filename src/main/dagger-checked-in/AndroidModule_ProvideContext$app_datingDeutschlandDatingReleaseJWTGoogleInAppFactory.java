/*
 * Supplies an Android Context to the object graph by passing the Application, taken from an
 * injected provider, to AndroidModule's context method and rejecting a null result. The object
 * graph builds this factory with create() and pulls the binding through get(). The static proxy
 * performs the same module call and null check, and other wiring code can call it directly with an
 * Application it already holds.
 */
package by.zenvelia.uaround.dagger;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_ProvideContext$app_datingDeutschlandDatingReleaseJWTGoogleInAppFactory implements Factory<Context> {
  private final AndroidModule module;

  private final Provider<Application> applicationProvider;

  public AndroidModule_ProvideContext$app_datingDeutschlandDatingReleaseJWTGoogleInAppFactory(
      AndroidModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    // A fresh Application is requested from the provider on each call and get() keeps nothing, so
    // any reuse depends on that provider and the module.
    return proxyProvideContext$app_datingDeutschlandDatingReleaseJWTGoogleInApp(module, applicationProvider.get());
  }

  public static AndroidModule_ProvideContext$app_datingDeutschlandDatingReleaseJWTGoogleInAppFactory create(
      AndroidModule module, Provider<Application> applicationProvider) {
    return new AndroidModule_ProvideContext$app_datingDeutschlandDatingReleaseJWTGoogleInAppFactory(module, applicationProvider);
  }

  public static Context proxyProvideContext$app_datingDeutschlandDatingReleaseJWTGoogleInApp(
      AndroidModule instance, Application application) {
    return Preconditions.checkNotNull(instance.provideContext$app_datingDeutschlandDatingReleaseJWTGoogleInApp(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
