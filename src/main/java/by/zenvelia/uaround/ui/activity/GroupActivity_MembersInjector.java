/*
 * Dagger members injector that sets GroupActivity's profileHelper from a Provider. injectMembers
 * sets the field through the base class's injector and again through its own static method,
 * calling get() for each.
 */
package by.zenvelia.uaround.ui.activity;

import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.ui.activity.abstr.ChatBaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupActivity_MembersInjector implements MembersInjector<GroupActivity> {
  private final Provider<ProfileHelper> profileHelperProvider;

  public GroupActivity_MembersInjector(Provider<ProfileHelper> profileHelperProvider) {
    this.profileHelperProvider = profileHelperProvider;
  }

  public static MembersInjector<GroupActivity> create(
      Provider<ProfileHelper> profileHelperProvider) {
    return new GroupActivity_MembersInjector(profileHelperProvider);
  }

  @Override
  public void injectMembers(GroupActivity instance) {
    ChatBaseActivity_MembersInjector.injectProfileHelper(instance, profileHelperProvider.get());
    injectProfileHelper(instance, profileHelperProvider.get());
  }

  /**
   * Plain field assignment, so the field must not be private.
   */
  public static void injectProfileHelper(GroupActivity instance, ProfileHelper profileHelper) {
    instance.profileHelper = profileHelper;
  }
}
