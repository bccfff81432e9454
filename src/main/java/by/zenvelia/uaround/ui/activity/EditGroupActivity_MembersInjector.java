/*
 * Dagger member injector for EditGroupActivity. create wraps a Provider, and each injectMembers
 * call takes a new get() from it and writes the value through injectProfileHelper. That method
 * assigns the protected profileHelper field directly, so it needs same-package access.
 */
package by.zenvelia.uaround.ui.activity;

import by.zenvelia.uaround.db.profile.ProfileHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditGroupActivity_MembersInjector implements MembersInjector<EditGroupActivity> {
  private final Provider<ProfileHelper> profileHelperProvider;

  public EditGroupActivity_MembersInjector(Provider<ProfileHelper> profileHelperProvider) {
    this.profileHelperProvider = profileHelperProvider;
  }

  public static MembersInjector<EditGroupActivity> create(
      Provider<ProfileHelper> profileHelperProvider) {
    return new EditGroupActivity_MembersInjector(profileHelperProvider);
  }

  @Override
  public void injectMembers(EditGroupActivity instance) {
    injectProfileHelper(instance, profileHelperProvider.get());
  }

  public static void injectProfileHelper(EditGroupActivity instance, ProfileHelper profileHelper) {
    instance.profileHelper = profileHelper;
  }
}
