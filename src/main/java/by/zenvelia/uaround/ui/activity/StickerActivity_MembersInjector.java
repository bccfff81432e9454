/*
 * Sets StickerActivity's package-private viewModelFactory field from a Provider. It does this
 * either through injectMembers on an instance or through the static injectViewModelFactory with a
 * factory the caller already holds.
 */
package by.zenvelia.uaround.ui.activity;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StickerActivity_MembersInjector implements MembersInjector<StickerActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public StickerActivity_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<StickerActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new StickerActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(StickerActivity instance) {
    // The provider is asked for a factory on every call, so each instance gets whatever the
    // provider yields at that moment.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(StickerActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    // The direct field write works only because the field is package-private and this class is in
    // the same package.
    instance.viewModelFactory = viewModelFactory;
  }
}
