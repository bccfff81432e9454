/*
 * Dagger member injector that fills the profileHelper field of a ChatBaseActivity from a provider.
 */
package by.zenvelia.uaround.ui.activity.abstr;

import by.zenvelia.uaround.db.profile.ProfileHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatBaseActivity_MembersInjector
    implements MembersInjector<ChatBaseActivity> {
  private final Provider<ProfileHelper> profileHelperProvider;

  public ChatBaseActivity_MembersInjector(Provider<ProfileHelper> profileHelperProvider) {
    this.profileHelperProvider = profileHelperProvider;
  }

  public static MembersInjector<ChatBaseActivity> create(
      Provider<ProfileHelper> profileHelperProvider) {
    return new ChatBaseActivity_MembersInjector(profileHelperProvider);
  }

  /**
   * A fresh value is taken from the provider on every injection.
   */
  @Override
  public void injectMembers(ChatBaseActivity instance) {
    injectProfileHelper(instance, profileHelperProvider.get());
  }

  /**
   * Writes the protected field directly, so this class must share the package with
   * ChatBaseActivity.
   */
  public static void injectProfileHelper(ChatBaseActivity instance, ProfileHelper profileHelper) {
    instance.profileHelper = profileHelper;
  }
}
