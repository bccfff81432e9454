/*
 * Dagger members injector that fills ShareActivity's viewModelFactory field. Each injectMembers
 * call takes a value from the held Provider. ShareActivity's onCreate triggers this injection
 * before super.onCreate. The static injectViewModelFactory writes the package-private field
 * directly, so it must stay in the activity's package.
 */
package by.zenvelia.uaround.ui.activity;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareActivity_MembersInjector implements MembersInjector<ShareActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public ShareActivity_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ShareActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ShareActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ShareActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(ShareActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
