/*
 * Produces TransferViewModel instances: get() constructs one with a RepoHelper from the provider,
 * then sets the inherited repository field from a separate provider request via the base injector.
 */
package by.zenvelia.uaround.wm;

import by.zenvelia.uaround.repo.RepoHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransferViewModel_Factory implements Factory<TransferViewModel> {
  private final Provider<RepoHelper> repositoryProvider;

  public TransferViewModel_Factory(Provider<RepoHelper> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TransferViewModel get() {
    TransferViewModel instance =
        newTransferViewModel(repositoryProvider.get());
    // Comes after construction, so the field keeps this second provider value regardless of what
    // the constructor did with its argument.
    BaseViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
    return instance;
  }

  /**
   * Only wraps the provider; no value is requested until get() is called.
   */
  public static TransferViewModel_Factory create(Provider<RepoHelper> repositoryProvider) {
    return new TransferViewModel_Factory(repositoryProvider);
  }

  public static TransferViewModel newTransferViewModel(RepoHelper repo) {
    return new TransferViewModel(repo);
  }
}
