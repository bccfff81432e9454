/*
 * Injects FragmentContacts' viewModelFactory field. create and the constructor both just keep the
 * Provider; injectMembers calls it once for each fragment it injects, and the static
 * injectViewModelFactory assigns a given factory directly, bypassing the provider.
 */
package by.zenvelia.uaround.ui.fragment;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentContacts_MembersInjector
    implements
        MembersInjector<FragmentContacts> {

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;


  public FragmentContacts_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }


  public static MembersInjector<FragmentContacts> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new FragmentContacts_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(FragmentContacts instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(
      FragmentContacts instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
