/*
 * Sets the repository field of a BaseViewModel from a RepoHelper provider. Its static
 * injectRepository is the shared step that each view-model factory and injector here reuses.
 */
package by.zenvelia.uaround.wm;

import by.zenvelia.uaround.repo.RepoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseViewModel_MembersInjector implements MembersInjector<BaseViewModel> {
  private final Provider<RepoHelper> repositoryProvider;

  public BaseViewModel_MembersInjector(Provider<RepoHelper> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<BaseViewModel> create(Provider<RepoHelper> repositoryProvider) {
    return new BaseViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(BaseViewModel instance) {
    // The provider is asked on every call rather than once, so what lands in the field depends on
    // what the provider returns at that moment.
    injectRepository(instance, repositoryProvider.get());
  }

  /**
   * Writes the field directly, so repository must not be private; a null argument is stored as is.
   */
  public static void injectRepository(BaseViewModel instance, RepoHelper repository) {
    instance.repository = repository;
  }
}
