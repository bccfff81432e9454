/*
 * Sets the inherited repository field on a ShareViewModel that was built elsewhere, reusing the
 * base class's static injector.
 */
package by.zenvelia.uaround.wm;

import by.zenvelia.uaround.repo.RepoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareViewModel_MembersInjector implements MembersInjector<ShareViewModel> {
  private final Provider<RepoHelper> repositoryProvider;

  public ShareViewModel_MembersInjector(Provider<RepoHelper> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<ShareViewModel> create(Provider<RepoHelper> repositoryProvider) {
    return new ShareViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(ShareViewModel instance) {
    // The provider is read on every call, so repeated injection reassigns the field each time.
    BaseViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
  }
}
