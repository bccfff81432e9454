/*
 * Fills the profileHelper field of a RelationshipFragment from a Provider. injectMembers fetches a
 * ProfileHelper and passes it to the static injectProfileHelper, which assigns the package-visible
 * field; the fragment needs it before onCreateView hands it to the relationships list.
 */
package by.zenvelia.uaround.ui.fragment;

import by.zenvelia.uaround.db.profile.ProfileHelper;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class RelationshipFragment_MembersInjector implements MembersInjector<RelationshipFragment> {
  private final Provider<ProfileHelper> profileHelperProvider;

  public RelationshipFragment_MembersInjector(Provider<ProfileHelper> profileHelperProvider) {
    this.profileHelperProvider = profileHelperProvider;
  }

  public static MembersInjector<RelationshipFragment> create(
      Provider<ProfileHelper> profileHelperProvider) {
    return new RelationshipFragment_MembersInjector(profileHelperProvider);
  }

  @Override
  public void injectMembers(RelationshipFragment instance) {
    // One Provider.get per injected instance; whether the helper is shared depends on the
    // binding's scope.
    injectProfileHelper(instance, profileHelperProvider.get());
  }

  @InjectedFieldSignature("by.zenvelia.uaround.ui.fragment.RelationshipFragment.profileHelper")
  public static void injectProfileHelper(RelationshipFragment instance,
      ProfileHelper profileHelper) {
    instance.profileHelper = profileHelper;
  }
}
