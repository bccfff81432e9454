/*
 * Supplies AppRepoHelper objects to Dagger. The five providers are kept from construction, and
 * each get() asks every provider for a value and passes the values to the AppRepoHelper
 * constructor in the order context, Gson, NetHelper, PrefHelper, ProfileHelper. The static
 * create() only wraps the constructor, and newAppRepoHelper() builds the helper from values the
 * caller already holds.
 */
package by.zenvelia.uaround.repo;

import android.content.Context;

import by.zenvelia.uaround.db.prefs.PrefHelper;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.task.NetHelper;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppRepoHelper_Factory implements Factory<AppRepoHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<NetHelper> netHelperProvider;

  private final Provider<PrefHelper> prefHelperProvider;

  private final Provider<ProfileHelper> profileHelperProvider;

  /**
   * The providers are stored, not called, so no dependency is resolved until get().
   */
  public AppRepoHelper_Factory(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider,
      Provider<NetHelper> netHelperProvider,
      Provider<PrefHelper> prefHelperProvider,
      Provider<ProfileHelper> profileHelperProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
    this.netHelperProvider = netHelperProvider;
    this.prefHelperProvider = prefHelperProvider;
    this.profileHelperProvider = profileHelperProvider;
  }

  @Override
  public AppRepoHelper get() {
    // Builds a new AppRepoHelper on every call; whether the five arguments are shared between
    // calls depends only on the providers.
    return new AppRepoHelper(contextProvider.get(), gsonProvider.get(), netHelperProvider.get(), prefHelperProvider.get(), profileHelperProvider.get());
  }

  public static AppRepoHelper_Factory create(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider,
      Provider<NetHelper> netHelperProvider,
      Provider<PrefHelper> prefHelperProvider,
      Provider<ProfileHelper> profileHelperProvider) {
    return new AppRepoHelper_Factory(contextProvider, gsonProvider, netHelperProvider, prefHelperProvider, profileHelperProvider);
  }

  public static AppRepoHelper newAppRepoHelper(Context context, Gson gson, NetHelper netHelper,
      PrefHelper prefHelper, ProfileHelper profileHelper) {
    return new AppRepoHelper(context, gson, netHelper, prefHelper, profileHelper);
  }
}
