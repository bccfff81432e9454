/*
 * Sets the one injected member, profileHelper, of MessageCryptoPasswordActivity. Because the field
 * is declared in CryptoPasswordActivity, injectMembers delegates to that class's injector, passing
 * one ProfileHelper taken from the provider per call.
 */
package by.zenvelia.uaround.ui.activity;

import by.zenvelia.uaround.db.profile.ProfileHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageCryptoPasswordActivity_MembersInjector implements MembersInjector<MessageCryptoPasswordActivity> {
  private final Provider<ProfileHelper> profileHelperProvider;

  public MessageCryptoPasswordActivity_MembersInjector(
      Provider<ProfileHelper> profileHelperProvider) {
    this.profileHelperProvider = profileHelperProvider;
  }

  public static MembersInjector<MessageCryptoPasswordActivity> create(
      Provider<ProfileHelper> profileHelperProvider) {
    return new MessageCryptoPasswordActivity_MembersInjector(profileHelperProvider);
  }

  @Override
  public void injectMembers(MessageCryptoPasswordActivity instance) {
    CryptoPasswordActivity_MembersInjector.injectProfileHelper(instance, profileHelperProvider.get());
  }
}
