/*
 * Supplies ShareViewModel instances: get() passes one RepoHelper to the constructor, then uses the
 * base injector to set the repository field from a second provider call.
 */
package by.zenvelia.uaround.wm;

import by.zenvelia.uaround.repo.RepoHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShareViewModel_Factory implements Factory<ShareViewModel> {
  private final Provider<RepoHelper> repositoryProvider;

  public ShareViewModel_Factory(Provider<RepoHelper> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ShareViewModel get() {
    ShareViewModel instance =
        newShareViewModel(repositoryProvider.get());
    BaseViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
    return instance;
  }

  /**
   * Holds the provider only; nothing is requested from it until get() runs.
   */
  public static ShareViewModel_Factory create(Provider<RepoHelper> repositoryProvider) {
    return new ShareViewModel_Factory(repositoryProvider);
  }

  public static ShareViewModel newShareViewModel(RepoHelper repo) {
    return new ShareViewModel(repo);
  }
}
