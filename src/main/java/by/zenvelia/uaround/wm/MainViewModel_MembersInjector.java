/*
 * Injects the inherited repository field into a MainViewModel that already exists, delegating to
 * the base class's static injector.
 */
package by.zenvelia.uaround.wm;

import by.zenvelia.uaround.repo.RepoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainViewModel_MembersInjector implements MembersInjector<MainViewModel> {
  private final Provider<RepoHelper> repositoryProvider;

  public MainViewModel_MembersInjector(Provider<RepoHelper> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Wraps the given provider without calling it; values are fetched only when injectMembers runs.
   */
  public static MembersInjector<MainViewModel> create(Provider<RepoHelper> repositoryProvider) {
    return new MainViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(MainViewModel instance) {
    BaseViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
  }
}
