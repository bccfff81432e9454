/*
 * Supplies CoinsOutViewModel instances. Each get() asks the provider twice: once for the
 * constructor argument and once for the repository field, which is set through the base class
 * injector.
 */
package by.zenvelia.uaround.wm;

import by.zenvelia.uaround.repo.RepoHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CoinsOutViewModel_Factory implements Factory<CoinsOutViewModel> {
  private final Provider<RepoHelper> repositoryProvider;

  public CoinsOutViewModel_Factory(Provider<RepoHelper> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CoinsOutViewModel get() {
    CoinsOutViewModel instance =
        newCoinsOutViewModel(repositoryProvider.get());
    BaseViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
    return instance;
  }

  /**
   * Only stores the provider; no RepoHelper is fetched until get() is called.
   */
  public static CoinsOutViewModel_Factory create(Provider<RepoHelper> repositoryProvider) {
    return new CoinsOutViewModel_Factory(repositoryProvider);
  }

  public static CoinsOutViewModel newCoinsOutViewModel(RepoHelper repo) {
    return new CoinsOutViewModel(repo);
  }
}
