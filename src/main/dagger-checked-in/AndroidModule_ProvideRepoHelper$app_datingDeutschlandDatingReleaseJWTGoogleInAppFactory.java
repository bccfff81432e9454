/*
 * Binds RepoHelper to an AppRepoHelper. The AppRepoHelper is taken from its provider and passed to
 * AndroidModule's repo-helper method, and a null result fails with a NullPointerException.
 * Construction only stores references, so no repository object exists until the first get().
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.repo.AppRepoHelper;
import by.zenvelia.uaround.repo.RepoHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_ProvideRepoHelper$app_datingDeutschlandDatingReleaseJWTGoogleInAppFactory implements Factory<RepoHelper> {
  private final AndroidModule module;

  private final Provider<AppRepoHelper> appRepoHelperProvider;

  public AndroidModule_ProvideRepoHelper$app_datingDeutschlandDatingReleaseJWTGoogleInAppFactory(
      AndroidModule module, Provider<AppRepoHelper> appRepoHelperProvider) {
    this.module = module;
    this.appRepoHelperProvider = appRepoHelperProvider;
  }

  @Override
  public RepoHelper get() {
    // The provider is read on each call, so a scope on AppRepoHelper, or the lack of one, decides
    // whether repeated requests share an instance.
    return proxyProvideRepoHelper$app_datingDeutschlandDatingReleaseJWTGoogleInApp(module, appRepoHelperProvider.get());
  }

  public static AndroidModule_ProvideRepoHelper$app_datingDeutschlandDatingReleaseJWTGoogleInAppFactory create(
      AndroidModule module, Provider<AppRepoHelper> appRepoHelperProvider) {
    return new AndroidModule_ProvideRepoHelper$app_datingDeutschlandDatingReleaseJWTGoogleInAppFactory(module, appRepoHelperProvider);
  }

  public static RepoHelper proxyProvideRepoHelper$app_datingDeutschlandDatingReleaseJWTGoogleInApp(
      AndroidModule instance, AppRepoHelper appRepoHelper) {
    // The message names the contract: the module method is not marked nullable, so returning null
    // from it is rejected here.
    return Preconditions.checkNotNull(instance.provideRepoHelper$app_datingDeutschlandDatingReleaseJWTGoogleInApp(appRepoHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
