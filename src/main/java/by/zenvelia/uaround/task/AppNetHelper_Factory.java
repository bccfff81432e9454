/*
 * Dagger factory for AppNetHelper. It holds providers for Gson and PrefHelper and resolves both
 * each time an instance is requested. create wraps the providers. newAppNetHelper builds an
 * instance directly from values that have already been resolved.
 */
package by.zenvelia.uaround.task;

import by.zenvelia.uaround.db.prefs.PrefHelper;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppNetHelper_Factory implements Factory<AppNetHelper> {
  private final Provider<Gson> gsonProvider;

  private final Provider<PrefHelper> preferencesHelperProvider;

  public AppNetHelper_Factory(
      Provider<Gson> gsonProvider, Provider<PrefHelper> preferencesHelperProvider) {
    this.gsonProvider = gsonProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public AppNetHelper get() {
    // Each get call constructs a new AppNetHelper. Any scoping or caching has to come from
    // whatever wraps this factory.
    return new AppNetHelper(gsonProvider.get(), preferencesHelperProvider.get());
  }

  public static AppNetHelper_Factory create(
      Provider<Gson> gsonProvider, Provider<PrefHelper> preferencesHelperProvider) {
    return new AppNetHelper_Factory(gsonProvider, preferencesHelperProvider);
  }

  /**
   * Skips the providers entirely. The caller supplies both dependencies, in the same order the
   * constructor expects.
   */
  public static AppNetHelper newAppNetHelper(Gson gson, PrefHelper preferencesHelper) {
    return new AppNetHelper(gson, preferencesHelper);
  }
}
