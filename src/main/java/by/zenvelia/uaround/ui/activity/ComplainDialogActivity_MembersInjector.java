/*
 * Sets a ComplainDialogActivity's ProfileHelper from a provider kept since construction.
 */
package by.zenvelia.uaround.ui.activity;

import by.zenvelia.uaround.db.profile.ProfileHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ComplainDialogActivity_MembersInjector implements MembersInjector<ComplainDialogActivity> {
  private final Provider<ProfileHelper> profileHelperProvider;

  public ComplainDialogActivity_MembersInjector(Provider<ProfileHelper> profileHelperProvider) {
    this.profileHelperProvider = profileHelperProvider;
  }

  public static MembersInjector<ComplainDialogActivity> create(
      Provider<ProfileHelper> profileHelperProvider) {
    return new ComplainDialogActivity_MembersInjector(profileHelperProvider);
  }

  @Override
  public void injectMembers(ComplainDialogActivity instance) {
    // The provider is asked on each call, so whether activities share one helper depends on its
    // scoping.
    injectProfileHelper(instance, profileHelperProvider.get());
  }

  /**
   * Writes the field directly with no null check, and can be used alone with a ready helper.
   */
  public static void injectProfileHelper(ComplainDialogActivity instance,
      ProfileHelper profileHelper) {
    instance.profileHelper = profileHelper;
  }
}
