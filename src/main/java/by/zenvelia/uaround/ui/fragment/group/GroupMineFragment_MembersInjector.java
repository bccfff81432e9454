/*
 * Dagger member injector for GroupMineFragment that sets its non-private profileHelper field. Each
 * injectMembers call asks the Provider passed to create or the constructor for a ProfileHelper and
 * assigns it through the static injectProfileHelper. That static method does the assignment alone
 * and can be called with any ready instance.
 */
package by.zenvelia.uaround.ui.fragment.group;

import by.zenvelia.uaround.db.profile.ProfileHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupMineFragment_MembersInjector implements MembersInjector<GroupMineFragment> {
  private final Provider<ProfileHelper> profileHelperProvider;

  public GroupMineFragment_MembersInjector(Provider<ProfileHelper> profileHelperProvider) {
    this.profileHelperProvider = profileHelperProvider;
  }

  public static MembersInjector<GroupMineFragment> create(Provider<ProfileHelper> profileHelperProvider) {
    return new GroupMineFragment_MembersInjector(profileHelperProvider);
  }

  @Override
  public void injectMembers(GroupMineFragment instance) {
    // A new get happens per call, so injecting the same fragment twice may swap in a different
    // ProfileHelper unless the binding is scoped.
    injectProfileHelper(instance, profileHelperProvider.get());
  }

  public static void injectProfileHelper(GroupMineFragment instance, ProfileHelper profileHelper) {
    instance.profileHelper = profileHelper;
  }
}
