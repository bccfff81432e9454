/*
 * Injects into an existing BlackListViewModel. Its only injected member is the inherited
 * repository field, so the work is handed to the base class's static injector.
 */
package by.zenvelia.uaround.wm;

import by.zenvelia.uaround.repo.RepoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BlackListViewModel_MembersInjector implements MembersInjector<BlackListViewModel> {
  private final Provider<RepoHelper> repositoryProvider;

  public BlackListViewModel_MembersInjector(Provider<RepoHelper> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<BlackListViewModel> create(Provider<RepoHelper> repositoryProvider) {
    return new BlackListViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(BlackListViewModel instance) {
    // Takes a new value from the provider on every injectMembers call rather than caching one.
    BaseViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
  }
}
