/*
 * Sets the ProfileHelper field of an AbstractMainActivity: injectMembers takes a fresh value from
 * the provider on each call and hands it to injectProfileHelper, which writes it to the protected
 * field.
 */
package by.zenvelia.uaround.ui.activity.abstr;

import by.zenvelia.uaround.db.profile.ProfileHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AbstractMainActivity_MembersInjector implements MembersInjector<AbstractMainActivity> {
  private final Provider<ProfileHelper> profileHelperProvider;

  public AbstractMainActivity_MembersInjector(Provider<ProfileHelper> profileHelperProvider) {
    this.profileHelperProvider = profileHelperProvider;
  }

  public static MembersInjector<AbstractMainActivity> create(
      Provider<ProfileHelper> profileHelperProvider) {
    return new AbstractMainActivity_MembersInjector(profileHelperProvider);
  }

  @Override
  public void injectMembers(AbstractMainActivity instance) {
    // Takes a new value from the provider on every injection, so the provider decides whether
    // instances are shared.
    injectProfileHelper(instance, profileHelperProvider.get());
  }

  public static void injectProfileHelper(AbstractMainActivity instance, ProfileHelper profileHelper) {
    instance.profileHelper = profileHelper;
  }
}
