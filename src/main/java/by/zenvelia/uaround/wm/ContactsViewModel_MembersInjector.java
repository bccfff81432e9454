/*
 * Sets the repository field of an existing ContactsViewModel. No members beyond the inherited one
 * are injected, so the work goes to the base class helper.
 */
package by.zenvelia.uaround.wm;

import by.zenvelia.uaround.repo.RepoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactsViewModel_MembersInjector implements MembersInjector<ContactsViewModel> {
  private final Provider<RepoHelper> repositoryProvider;

  public ContactsViewModel_MembersInjector(Provider<RepoHelper> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<ContactsViewModel> create(Provider<RepoHelper> repositoryProvider) {
    return new ContactsViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(ContactsViewModel instance) {
    // The provider is consulted on every call; nothing is cached in this object.
    BaseViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
  }
}
