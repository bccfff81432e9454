/*
 * Injects a ViewModelProvider.Factory into a RegistrationEditProfileFragment. Rather than writing
 * a field of its own, injectMembers hands the instance and the factory to
 * EditProfileFragment_MembersInjector.injectViewModelFactory, so the field it sets is the one that
 * injector handles.
 */
package by.zenvelia.uaround.ui.fragment;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegistrationEditProfileFragment_MembersInjector implements MembersInjector<RegistrationEditProfileFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public RegistrationEditProfileFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<RegistrationEditProfileFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new RegistrationEditProfileFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(RegistrationEditProfileFragment instance) {
    // Delegation keeps a single setter for the factory field shared with EditProfileFragment's
    // injector.
    EditProfileFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
