/*
 * Sets the one injectable field of a CoinsOutActivity, the ViewModel factory, from a provider held
 * since construction.
 */
package by.zenvelia.uaround.ui.activity;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CoinsOutActivity_MembersInjector implements MembersInjector<CoinsOutActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public CoinsOutActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<CoinsOutActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new CoinsOutActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(CoinsOutActivity instance) {
    // The provider is queried on every call, and its scoping decides whether instances are shared.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Writes the field directly with no null check; it can be used on its own with a ready factory.
   */
  public static void injectViewModelFactory(CoinsOutActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
