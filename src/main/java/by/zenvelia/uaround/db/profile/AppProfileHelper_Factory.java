/*
 * Dagger factory that builds AppProfileHelper from four providers: a Context, a PrefHelper, a
 * NetHelper and a Gson instance. The static create method only stores the providers. Nothing is
 * resolved until get(), which pulls a value from each provider in constructor-argument order.
 */
package by.zenvelia.uaround.db.profile;

import android.content.Context;

import by.zenvelia.uaround.db.prefs.PrefHelper;
import by.zenvelia.uaround.task.NetHelper;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppProfileHelper_Factory implements Factory<AppProfileHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<PrefHelper> preferencesHelperProvider;

  private final Provider<NetHelper> netHelperProvider;

  private final Provider<Gson> gsonProvider;

  public AppProfileHelper_Factory(
      Provider<Context> contextProvider,
      Provider<PrefHelper> preferencesHelperProvider,
      Provider<NetHelper> netHelperProvider,
      Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.netHelperProvider = netHelperProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AppProfileHelper get() {
    // The factory holds no instance, so each get() yields a new AppProfileHelper built from
    // whatever the providers return at that moment.
    return new AppProfileHelper(
        contextProvider.get(),
        preferencesHelperProvider.get(),
        netHelperProvider.get(),
        gsonProvider.get());
  }

  /**
   * Stores the providers unchanged; no dependency is resolved here.
   */
  public static AppProfileHelper_Factory create(
      Provider<Context> contextProvider,
      Provider<PrefHelper> preferencesHelperProvider,
      Provider<NetHelper> netHelperProvider,
      Provider<Gson> gsonProvider) {
    return new AppProfileHelper_Factory(
        contextProvider, preferencesHelperProvider, netHelperProvider, gsonProvider);
  }

  /**
   * Direct construction from dependencies already in hand, bypassing the providers entirely.
   */
  public static AppProfileHelper newAppProfileHelper(
      Context context, PrefHelper preferencesHelper, NetHelper netHelper, Gson gson) {
    return new AppProfileHelper(context, preferencesHelper, netHelper, gson);
  }
}
