/*
 * Fills RegistrationActivity's package-visible profileHelper field from a Provider. injectMembers
 * fetches one instance per call and delegates to the static injectProfileHelper, which does the
 * plain assignment and can also be called directly with a ready instance. create and the
 * constructor only store the provider.
 */
package by.zenvelia.uaround.ui.activity;

import by.zenvelia.uaround.db.profile.ProfileHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegistrationActivity_MembersInjector implements MembersInjector<RegistrationActivity> {
  private final Provider<ProfileHelper> profileHelperProvider;

  public RegistrationActivity_MembersInjector(Provider<ProfileHelper> profileHelperProvider) {
    this.profileHelperProvider = profileHelperProvider;
  }

  public static MembersInjector<RegistrationActivity> create(
      Provider<ProfileHelper> profileHelperProvider) {
    return new RegistrationActivity_MembersInjector(profileHelperProvider);
  }

  @Override
  public void injectMembers(RegistrationActivity instance) {
    // Provider.get is called on every injection, so each injected activity receives whatever the
    // provider returns at that moment.
    injectProfileHelper(instance, profileHelperProvider.get());
  }

  public static void injectProfileHelper(RegistrationActivity instance,
      ProfileHelper profileHelper) {
    instance.profileHelper = profileHelper;
  }
}
