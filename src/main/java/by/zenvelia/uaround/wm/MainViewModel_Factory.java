/*
 * Produces MainViewModel instances: get() builds one from a RepoHelper and then sets its inherited
 * repository field again from another provider request.
 */
package by.zenvelia.uaround.wm;

import by.zenvelia.uaround.repo.RepoHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<RepoHelper> repositoryProvider;

  public MainViewModel_Factory(Provider<RepoHelper> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MainViewModel get() {
    MainViewModel instance =
        newMainViewModel(repositoryProvider.get());
    // The second get() is independent of the first, so the field holds whatever the provider
    // returned on this later call.
    BaseViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
    return instance;
  }

  public static MainViewModel_Factory create(Provider<RepoHelper> repositoryProvider) {
    return new MainViewModel_Factory(repositoryProvider);
  }

  public static MainViewModel newMainViewModel(RepoHelper repo) {
    return new MainViewModel(repo);
  }
}
