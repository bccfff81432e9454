/*
 * Dagger members injector that sets the ViewModelProvider.Factory field on BlackListActivity.
 * BlackListActivity uses that factory to create its view model. It is needed before the view model
 * is first requested in onCreate.
 */
package by.zenvelia.uaround.ui.activity;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BlackListActivity_MembersInjector implements MembersInjector<BlackListActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public BlackListActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<BlackListActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new BlackListActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(BlackListActivity instance) {
    // The factory is taken from the provider each time injection runs. AndroidInjection.inject in
    // onCreate is what triggers this.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(
      BlackListActivity instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
