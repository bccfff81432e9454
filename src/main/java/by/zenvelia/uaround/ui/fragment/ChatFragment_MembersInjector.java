/*
 * Fills ChatFragment's package-private profileHelper field. injectMembers calls the provider once
 * per injection and stores what it returns, while the static injectProfileHelper assigns a given
 * instance directly without going through the provider.
 */
package by.zenvelia.uaround.ui.fragment;

import by.zenvelia.uaround.db.profile.ProfileHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatFragment_MembersInjector implements MembersInjector<ChatFragment> {
  private final Provider<ProfileHelper> profileHelperProvider;

  public ChatFragment_MembersInjector(Provider<ProfileHelper> profileHelperProvider) {
    this.profileHelperProvider = profileHelperProvider;
  }

  public static MembersInjector<ChatFragment> create(
      Provider<ProfileHelper> profileHelperProvider) {
    return new ChatFragment_MembersInjector(profileHelperProvider);
  }

  @Override
  public void injectMembers(ChatFragment instance) {
    injectProfileHelper(instance, profileHelperProvider.get());
  }

  public static void injectProfileHelper(ChatFragment instance, ProfileHelper profileHelper) {
    instance.profileHelper = profileHelper;
  }
}
