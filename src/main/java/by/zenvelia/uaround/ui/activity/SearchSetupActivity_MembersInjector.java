/*
 * Fills SearchSetupActivity's package-visible profileHelper field from a Provider. injectMembers
 * fetches one instance per call and delegates to the static injectProfileHelper, which does the
 * plain assignment and can also be called directly with a ready instance. create and the
 * constructor only store the provider.
 */
package by.zenvelia.uaround.ui.activity;

import by.zenvelia.uaround.db.profile.ProfileHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchSetupActivity_MembersInjector implements MembersInjector<SearchSetupActivity> {
  private final Provider<ProfileHelper> profileHelperProvider;

  public SearchSetupActivity_MembersInjector(Provider<ProfileHelper> profileHelperProvider) {
    this.profileHelperProvider = profileHelperProvider;
  }

  public static MembersInjector<SearchSetupActivity> create(
      Provider<ProfileHelper> profileHelperProvider) {
    return new SearchSetupActivity_MembersInjector(profileHelperProvider);
  }

  @Override
  public void injectMembers(SearchSetupActivity instance) {
    // Provider.get runs on every injection, so each activity gets whatever the provider supplies
    // at that time.
    injectProfileHelper(instance, profileHelperProvider.get());
  }

  public static void injectProfileHelper(SearchSetupActivity instance,
      ProfileHelper profileHelper) {
    instance.profileHelper = profileHelper;
  }
}
