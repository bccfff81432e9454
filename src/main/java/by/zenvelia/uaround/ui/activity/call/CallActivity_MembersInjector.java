/*
 * Fills the ProfileHelper field of a CallActivity from a Provider, asking the provider again on
 * each injectMembers call. The static injectProfileHelper writes a given helper directly, which
 * depends on that field being visible within the package.
 */
package by.zenvelia.uaround.ui.activity.call;

import by.zenvelia.uaround.db.profile.ProfileHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CallActivity_MembersInjector implements MembersInjector<CallActivity> {
  private final Provider<ProfileHelper> profileHelperProvider;

  public CallActivity_MembersInjector(Provider<ProfileHelper> profileHelperProvider) {
    this.profileHelperProvider = profileHelperProvider;
  }

  public static MembersInjector<CallActivity> create(Provider<ProfileHelper> profileHelperProvider) {
    return new CallActivity_MembersInjector(profileHelperProvider);
  }

  @Override
  public void injectMembers(CallActivity instance) {
    injectProfileHelper(instance, profileHelperProvider.get());
  }

  public static void injectProfileHelper(CallActivity instance, ProfileHelper profileHelper) {
    instance.profileHelper = profileHelper;
  }
}
