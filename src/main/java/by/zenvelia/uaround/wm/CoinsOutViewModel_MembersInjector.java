/*
 * Finishes injecting an already-built CoinsOutViewModel by setting its inherited repository field
 * from the provider, using the base class's static helper.
 */
package by.zenvelia.uaround.wm;

import by.zenvelia.uaround.repo.RepoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CoinsOutViewModel_MembersInjector implements MembersInjector<CoinsOutViewModel> {
  private final Provider<RepoHelper> repositoryProvider;

  public CoinsOutViewModel_MembersInjector(Provider<RepoHelper> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<CoinsOutViewModel> create(Provider<RepoHelper> repositoryProvider) {
    return new CoinsOutViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(CoinsOutViewModel instance) {
    // Each call pulls a value from the provider, so injecting the same object twice overwrites the
    // field again.
    BaseViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
  }
}
