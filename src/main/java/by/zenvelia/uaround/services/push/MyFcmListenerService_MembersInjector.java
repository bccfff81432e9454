/*
 * Dagger members injector that writes a ProfileHelper into the profileHelper field of
 * MyFcmListenerService. The field is protected and in the same package, so this class can assign
 * it directly.
 */
package by.zenvelia.uaround.services.push;

import by.zenvelia.uaround.db.profile.ProfileHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyFcmListenerService_MembersInjector implements MembersInjector<MyFcmListenerService> {
  private final Provider<ProfileHelper> profileHelperProvider;

  public MyFcmListenerService_MembersInjector(Provider<ProfileHelper> profileHelperProvider) {
    this.profileHelperProvider = profileHelperProvider;
  }

  public static MembersInjector<MyFcmListenerService> create(
      Provider<ProfileHelper> profileHelperProvider) {
    return new MyFcmListenerService_MembersInjector(profileHelperProvider);
  }

  @Override
  public void injectMembers(MyFcmListenerService instance) {
    // A fresh get() from the provider runs on each injection. Whether it returns a shared instance
    // depends on how the provider is bound.
    injectProfileHelper(instance, profileHelperProvider.get());
  }

  public static void injectProfileHelper(
      MyFcmListenerService instance, ProfileHelper profileHelper) {
    instance.profileHelper = profileHelper;
  }
}
