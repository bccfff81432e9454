/*
 * Builds a BlackListViewModel: get() constructs it with one RepoHelper from the provider, then
 * sets its inherited repository field through the base injector using a second get() result.
 */
package by.zenvelia.uaround.wm;

import by.zenvelia.uaround.repo.RepoHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BlackListViewModel_Factory implements Factory<BlackListViewModel> {
  private final Provider<RepoHelper> repositoryProvider;

  public BlackListViewModel_Factory(Provider<RepoHelper> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public BlackListViewModel get() {
    BlackListViewModel instance =
        newBlackListViewModel(repositoryProvider.get());
    // Runs after construction, so the field ends up holding this second provider value whatever
    // the constructor did with its argument.
    BaseViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
    return instance;
  }

  public static BlackListViewModel_Factory create(Provider<RepoHelper> repositoryProvider) {
    return new BlackListViewModel_Factory(repositoryProvider);
  }

  public static BlackListViewModel newBlackListViewModel(RepoHelper repo) {
    return new BlackListViewModel(repo);
  }
}
