/*
 * Fills a CommercialActivity's ProfileHelper and fragment injector from two providers held since
 * construction. injectMembers reads both providers and writes the values through static setters,
 * which can also be called on their own with ready values.
 */
package by.zenvelia.uaround.ui.activity;

import androidx.fragment.app.Fragment;

import by.zenvelia.uaround.db.profile.ProfileHelper;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class CommercialActivity_MembersInjector implements MembersInjector<CommercialActivity> {
  private final Provider<ProfileHelper> profileHelperProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>>
      fragmentDispatchingAndroidInjectorProvider;

  public CommercialActivity_MembersInjector(Provider<ProfileHelper> profileHelperProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider) {
    this.profileHelperProvider = profileHelperProvider;
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
  }

  public static MembersInjector<CommercialActivity> create(
      Provider<ProfileHelper> profileHelperProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider) {
    return new CommercialActivity_MembersInjector(profileHelperProvider, fragmentDispatchingAndroidInjectorProvider);
  }

  /**
   * Sets the profile helper first, then the injector. Each call asks the providers again, so
   * sharing depends on their scoping.
   */
  @Override
  public void injectMembers(CommercialActivity instance) {
    injectProfileHelper(instance, profileHelperProvider.get());
    injectFragmentDispatchingAndroidInjector(instance, fragmentDispatchingAndroidInjectorProvider.get());
  }

  /**
   * Writes the package-visible field directly without a null check.
   */
  public static void injectProfileHelper(CommercialActivity instance, ProfileHelper profileHelper) {
    instance.profileHelper = profileHelper;
  }

  /**
   * Makes the same direct write for the injector that supportFragmentInjector later returns.
   */
  public static void injectFragmentDispatchingAndroidInjector(CommercialActivity instance,
      DispatchingAndroidInjector<Fragment> fragmentDispatchingAndroidInjector) {
    instance.fragmentDispatchingAndroidInjector = fragmentDispatchingAndroidInjector;
  }
}
