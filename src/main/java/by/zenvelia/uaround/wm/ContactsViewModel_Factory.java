/*
 * Creates ContactsViewModel objects by calling the one-argument constructor. It then assigns the
 * inherited repository field from a separate provider call.
 */
package by.zenvelia.uaround.wm;

import by.zenvelia.uaround.repo.RepoHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactsViewModel_Factory implements Factory<ContactsViewModel> {
  private final Provider<RepoHelper> repositoryProvider;

  public ContactsViewModel_Factory(Provider<RepoHelper> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ContactsViewModel get() {
    ContactsViewModel instance =
        newContactsViewModel(repositoryProvider.get());
    // Must follow construction; it overwrites the field, so the stored RepoHelper is this second
    // one, not necessarily the constructor argument.
    BaseViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
    return instance;
  }

  public static ContactsViewModel_Factory create(Provider<RepoHelper> repositoryProvider) {
    return new ContactsViewModel_Factory(repositoryProvider);
  }

  public static ContactsViewModel newContactsViewModel(RepoHelper repo) {
    return new ContactsViewModel(repo);
  }
}
