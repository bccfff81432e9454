/*
 * Sets TransferActivity's package-private viewModelFactory field from a Provider. It does this
 * either through injectMembers on an instance or through the static injectViewModelFactory with a
 * factory already in hand.
 */
package by.zenvelia.uaround.ui.activity;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TransferActivity_MembersInjector implements MembersInjector<TransferActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public TransferActivity_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<TransferActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new TransferActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TransferActivity instance) {
    // A new get() is made on each call, so each instance receives whatever factory the provider
    // returns at that moment.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(TransferActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    // The write needs the field to stay package-private, because this class reaches it only from
    // the same package.
    instance.viewModelFactory = viewModelFactory;
  }
}
