/*
 * Injects a ProfileHelper into a ContactActivity for Dagger. create wraps the provider, and each
 * injectMembers call pulls one value from it and writes that value straight into the activity's
 * package-visible field, so that field must stay non-private.
 */
package by.zenvelia.uaround.ui.activity;

import by.zenvelia.uaround.db.profile.ProfileHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactActivity_MembersInjector implements MembersInjector<ContactActivity> {
  private final Provider<ProfileHelper> profileHelperProvider;

  public ContactActivity_MembersInjector(Provider<ProfileHelper> profileHelperProvider) {
    this.profileHelperProvider = profileHelperProvider;
  }

  public static MembersInjector<ContactActivity> create(
      Provider<ProfileHelper> profileHelperProvider) {
    return new ContactActivity_MembersInjector(profileHelperProvider);
  }

  @Override
  public void injectMembers(ContactActivity instance) {
    // The provider is queried on every injection, so a provider bound without a scope yields a new
    // helper for each activity injected.
    injectProfileHelper(instance, profileHelperProvider.get());
  }

  public static void injectProfileHelper(ContactActivity instance, ProfileHelper profileHelper) {
    instance.profileHelper = profileHelper;
  }
}
