/*
 * Fills the three injected members of MainActivity from their providers. injectMembers sets
 * profileHelper first through AbstractMainActivity_MembersInjector, since that field belongs to
 * the base activity, then the fragment injector and the view model factory through this class's
 * static methods. Each provider is asked for one value per injectMembers call. The static methods
 * write package-visible fields directly, so they can also be called on their own.
 */
package by.zenvelia.uaround.ui.activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.ui.activity.abstr.AbstractMainActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<ProfileHelper> profileHelperProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public MainActivity_MembersInjector(
      Provider<ProfileHelper> profileHelperProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.profileHelperProvider = profileHelperProvider;
    this.fragmentDispatchingAndroidInjectorProvider =
        fragmentDispatchingAndroidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Static factory that does the same as calling the constructor.
   */
  public static MembersInjector<MainActivity> create(
      Provider<ProfileHelper> profileHelperProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new MainActivity_MembersInjector(
        profileHelperProvider,
        fragmentDispatchingAndroidInjectorProvider,
        viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The base class's own injector sets the inherited field, so this class holds a provider for
    // it but no setter of its own.
    AbstractMainActivity_MembersInjector.injectProfileHelper(instance, profileHelperProvider.get());
    injectFragmentDispatchingAndroidInjector(
        instance, fragmentDispatchingAndroidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Sets the injector that supportFragmentInjector returns to fragments.
   */
  public static void injectFragmentDispatchingAndroidInjector(MainActivity instance,
      DispatchingAndroidInjector<Fragment> fragmentDispatchingAndroidInjector) {
    instance.fragmentDispatchingAndroidInjector = fragmentDispatchingAndroidInjector;
  }

  /**
   * Sets the factory that getViewModel uses to create MainViewModel.
   */
  public static void injectViewModelFactory(MainActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
