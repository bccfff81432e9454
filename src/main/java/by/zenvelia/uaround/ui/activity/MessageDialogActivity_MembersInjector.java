/*
 * Dagger members injector for MessageDialogActivity. It keeps a ProfileHelper provider, and on
 * each injectMembers call it asks that provider for an instance and writes it into the activity's
 * profileHelper field. The static injectProfileHelper only does the field write, so a caller can
 * inject an instance it already holds.
 */
package by.zenvelia.uaround.ui.activity;

import by.zenvelia.uaround.db.profile.ProfileHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageDialogActivity_MembersInjector implements MembersInjector<MessageDialogActivity> {
  private final Provider<ProfileHelper> profileHelperProvider;

  public MessageDialogActivity_MembersInjector(Provider<ProfileHelper> profileHelperProvider) {
    this.profileHelperProvider = profileHelperProvider;
  }

  public static MembersInjector<MessageDialogActivity> create(
      Provider<ProfileHelper> profileHelperProvider) {
    return new MessageDialogActivity_MembersInjector(profileHelperProvider);
  }

  @Override
  public void injectMembers(MessageDialogActivity instance) {
    injectProfileHelper(instance, profileHelperProvider.get());
  }

  public static void injectProfileHelper(MessageDialogActivity instance,
      ProfileHelper profileHelper) {
    instance.profileHelper = profileHelper;
  }
}
