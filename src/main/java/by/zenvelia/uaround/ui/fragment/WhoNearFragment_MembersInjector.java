/*
 * Sets WhoNearFragment's profileHelper field from a Provider. Each injectMembers call asks the
 * provider for an instance and assigns it through injectProfileHelper, which can also be called
 * directly with a given helper. Because the field is written from outside the class, it must stay
 * non-private.
 */
package by.zenvelia.uaround.ui.fragment;

import by.zenvelia.uaround.db.profile.ProfileHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WhoNearFragment_MembersInjector implements MembersInjector<WhoNearFragment> {
  private final Provider<ProfileHelper> profileHelperProvider;

  public WhoNearFragment_MembersInjector(Provider<ProfileHelper> profileHelperProvider) {
    this.profileHelperProvider = profileHelperProvider;
  }

  public static MembersInjector<WhoNearFragment> create(Provider<ProfileHelper> profileHelperProvider) {
    return new WhoNearFragment_MembersInjector(profileHelperProvider);
  }

  @Override
  public void injectMembers(WhoNearFragment instance) {
    injectProfileHelper(instance, profileHelperProvider.get());
  }

  public static void injectProfileHelper(WhoNearFragment instance, ProfileHelper profileHelper) {
    instance.profileHelper = profileHelper;
  }
}
