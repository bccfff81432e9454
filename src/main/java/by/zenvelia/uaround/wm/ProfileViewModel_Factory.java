/*
 * Builds ProfileViewModel instances for the injector. The constructor receives one provider value,
 * and the inherited repository field is then assigned a second value through the base class
 * injector.
 */
package by.zenvelia.uaround.wm;

import by.zenvelia.uaround.repo.RepoHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<RepoHelper> repositoryProvider;

  public ProfileViewModel_Factory(Provider<RepoHelper> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ProfileViewModel get() {
    ProfileViewModel instance =
        newProfileViewModel(repositoryProvider.get());
    // The ordering matters: this assignment comes last, so it decides the final field value after
    // the constructor has run.
    BaseViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
    return instance;
  }

  public static ProfileViewModel_Factory create(Provider<RepoHelper> repositoryProvider) {
    return new ProfileViewModel_Factory(repositoryProvider);
  }

  public static ProfileViewModel newProfileViewModel(RepoHelper repo) {
    return new ProfileViewModel(repo);
  }
}
