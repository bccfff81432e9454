/*
 * Dagger factory that builds AppPrefHelper from three injected providers: an Android Context, the
 * preference file name and a Gson instance.
 */
package by.zenvelia.uaround.db.prefs;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppPrefHelper_Factory implements Factory<AppPrefHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<String> prefFileNameProvider;

  private final Provider<Gson> gsonProvider;

  public AppPrefHelper_Factory(
      Provider<Context> contextProvider,
      Provider<String> prefFileNameProvider,
      Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.prefFileNameProvider = prefFileNameProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AppPrefHelper get() {
    // Every call asks each provider for its current value and constructs a new helper; the factory
    // itself keeps no instance between calls.
    return new AppPrefHelper(
        contextProvider.get(), prefFileNameProvider.get(), gsonProvider.get());
  }

  public static AppPrefHelper_Factory create(
      Provider<Context> contextProvider,
      Provider<String> prefFileNameProvider,
      Provider<Gson> gsonProvider) {
    return new AppPrefHelper_Factory(contextProvider, prefFileNameProvider, gsonProvider);
  }

  /**
   * Builds a helper from already-resolved values without going through the providers.
   */
  public static AppPrefHelper newAppPrefHelper(
      Context context, String prefFileName, Gson gson) {
    return new AppPrefHelper(context, prefFileName, gson);
  }
}
