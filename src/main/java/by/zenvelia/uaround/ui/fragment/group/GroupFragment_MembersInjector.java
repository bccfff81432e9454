/*
 * Dagger member injector that fills the non-private profileHelper field of a GroupFragment. create
 * wraps a Provider, and each injectMembers call fetches one ProfileHelper from it and passes it to
 * the static injectProfileHelper. Other code can also call injectProfileHelper directly with an
 * instance it already holds.
 */
package by.zenvelia.uaround.ui.fragment.group;

import by.zenvelia.uaround.db.profile.ProfileHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupFragment_MembersInjector implements MembersInjector<GroupFragment> {
  private final Provider<ProfileHelper> profileHelperProvider;

  public GroupFragment_MembersInjector(Provider<ProfileHelper> profileHelperProvider) {
    this.profileHelperProvider = profileHelperProvider;
  }

  public static MembersInjector<GroupFragment> create(Provider<ProfileHelper> profileHelperProvider) {
    return new GroupFragment_MembersInjector(profileHelperProvider);
  }

  @Override
  public void injectMembers(GroupFragment instance) {
    // get runs on every injection, so the provider's binding scope decides whether several
    // fragments end up sharing one ProfileHelper.
    injectProfileHelper(instance, profileHelperProvider.get());
  }

  public static void injectProfileHelper(GroupFragment instance, ProfileHelper profileHelper) {
    instance.profileHelper = profileHelper;
  }
}
