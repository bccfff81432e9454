/*
 * Creates StickerViewModel objects by calling the constructor with one RepoHelper. It then
 * overwrites the inherited repository field with another value taken from the provider.
 */
package by.zenvelia.uaround.wm;

import by.zenvelia.uaround.repo.RepoHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StickerViewModel_Factory implements Factory<StickerViewModel> {
  private final Provider<RepoHelper> repositoryProvider;

  public StickerViewModel_Factory(Provider<RepoHelper> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public StickerViewModel get() {
    StickerViewModel instance =
        newStickerViewModel(repositoryProvider.get());
    // Executed after construction, so the constructor cannot rely on this later assignment, and
    // this assignment wins over anything the constructor put there.
    BaseViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
    return instance;
  }

  public static StickerViewModel_Factory create(Provider<RepoHelper> repositoryProvider) {
    return new StickerViewModel_Factory(repositoryProvider);
  }

  public static StickerViewModel newStickerViewModel(RepoHelper repo) {
    return new StickerViewModel(repo);
  }
}
