/*
 * Completes injection of an existing ProfileViewModel by filling its inherited repository field
 * from a RepoHelper provider through the base class helper.
 */
package by.zenvelia.uaround.wm;

import by.zenvelia.uaround.repo.RepoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileViewModel_MembersInjector implements MembersInjector<ProfileViewModel> {
  private final Provider<RepoHelper> repositoryProvider;

  public ProfileViewModel_MembersInjector(Provider<RepoHelper> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<ProfileViewModel> create(Provider<RepoHelper> repositoryProvider) {
    return new ProfileViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(ProfileViewModel instance) {
    // A fresh provider lookup happens on each call; a null result would be written to the field
    // unchecked.
    BaseViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
  }
}
