/*
 * Contributes a map entry keyed by FragmentCoins' class, whose value builds the subcomponent that
 * injects FragmentCoins when this module is installed.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.fragment.FragmentCoins;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = MainActivityModule_BindFragmentCoins.FragmentCoinsSubcomponent.class)
public abstract class MainActivityModule_BindFragmentCoins {
  private MainActivityModule_BindFragmentCoins() {}

  @Binds
  @IntoMap
  @ClassKey(FragmentCoins.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FragmentCoinsSubcomponent.Builder builder);

  /**
   * The Builder extends AndroidInjector.Builder, which receives the fragment instance before the
   * injector is built.
   */
  @Subcomponent
  public interface FragmentCoinsSubcomponent extends AndroidInjector<FragmentCoins> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FragmentCoins> {}
  }
}
