/*
 * Sets EditProfileActivity's protected profileHelper field. injectMembers asks the wrapped
 * Provider for an instance on every call and passes it to the static injectProfileHelper. That
 * method needs same-package access to the field and can also be called on its own with a ready
 * ProfileHelper.
 */
package by.zenvelia.uaround.ui.activity;

import by.zenvelia.uaround.db.profile.ProfileHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditProfileActivity_MembersInjector
    implements MembersInjector<EditProfileActivity> {
  private final Provider<ProfileHelper> profileHelperProvider;

  public EditProfileActivity_MembersInjector(Provider<ProfileHelper> profileHelperProvider) {
    this.profileHelperProvider = profileHelperProvider;
  }

  public static MembersInjector<EditProfileActivity> create(
      Provider<ProfileHelper> profileHelperProvider) {
    return new EditProfileActivity_MembersInjector(profileHelperProvider);
  }

  @Override
  public void injectMembers(EditProfileActivity instance) {
    injectProfileHelper(instance, profileHelperProvider.get());
  }

  public static void injectProfileHelper(
      EditProfileActivity instance, ProfileHelper profileHelper) {
    instance.profileHelper = profileHelper;
  }
}
