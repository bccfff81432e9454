/*
 * Fills the inherited repository field of a TransferViewModel built elsewhere, delegating the
 * assignment to the base class's static injector.
 */
package by.zenvelia.uaround.wm;

import by.zenvelia.uaround.repo.RepoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TransferViewModel_MembersInjector implements MembersInjector<TransferViewModel> {
  private final Provider<RepoHelper> repositoryProvider;

  public TransferViewModel_MembersInjector(Provider<RepoHelper> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<TransferViewModel> create(Provider<RepoHelper> repositoryProvider) {
    return new TransferViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(TransferViewModel instance) {
    // Reads the provider on every call, so a second injection of the same object replaces the
    // field's value.
    BaseViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
  }
}
