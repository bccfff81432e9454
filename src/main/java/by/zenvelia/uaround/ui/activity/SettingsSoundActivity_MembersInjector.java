/*
 * Dagger members injector that fills SettingsSoundActivity's profileHelper field. Each
 * injectMembers call takes a fresh value from the held Provider. The static injectProfileHelper
 * writes the field directly, which works because the field is package-private and this class is in
 * the same package.
 */
package by.zenvelia.uaround.ui.activity;

import by.zenvelia.uaround.db.profile.ProfileHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsSoundActivity_MembersInjector implements MembersInjector<SettingsSoundActivity> {
  private final Provider<ProfileHelper> profileHelperProvider;

  public SettingsSoundActivity_MembersInjector(Provider<ProfileHelper> profileHelperProvider) {
    this.profileHelperProvider = profileHelperProvider;
  }

  public static MembersInjector<SettingsSoundActivity> create(
      Provider<ProfileHelper> profileHelperProvider) {
    return new SettingsSoundActivity_MembersInjector(profileHelperProvider);
  }

  @Override
  public void injectMembers(SettingsSoundActivity instance) {
    injectProfileHelper(instance, profileHelperProvider.get());
  }

  public static void injectProfileHelper(SettingsSoundActivity instance,
      ProfileHelper profileHelper) {
    instance.profileHelper = profileHelper;
  }
}
