/*
 * Assigns FragmentCoins' viewModelFactory field from the Provider given at construction.
 * injectMembers fetches one factory per call, while the static injectViewModelFactory stores a
 * given factory directly without consulting the provider.
 */
package by.zenvelia.uaround.ui.fragment;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentCoins_MembersInjector implements MembersInjector<FragmentCoins> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public FragmentCoins_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<FragmentCoins> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new FragmentCoins_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(FragmentCoins instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(FragmentCoins instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
