/*
 * Injects into an existing StickerViewModel. The inherited repository field is its only injected
 * member, so this class delegates to the base class helper.
 */
package by.zenvelia.uaround.wm;

import by.zenvelia.uaround.repo.RepoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StickerViewModel_MembersInjector implements MembersInjector<StickerViewModel> {
  private final Provider<RepoHelper> repositoryProvider;

  public StickerViewModel_MembersInjector(Provider<RepoHelper> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<StickerViewModel> create(Provider<RepoHelper> repositoryProvider) {
    return new StickerViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(StickerViewModel instance) {
    // Each injectMembers call fetches from the provider again instead of reusing a stored value.
    BaseViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
  }
}
