/*
 * Registers, under the FragmentCoins class key, the builder of a subcomponent that injects
 * FragmentCoins, so dagger.android can find how to inject that fragment.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.fragment.FragmentCoins;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = CoinsActivityModule_BindFragmentCoins.FragmentCoinsSubcomponent.class)
public abstract class CoinsActivityModule_BindFragmentCoins {
  /**
   * The private constructor stops the abstract module from being instantiated or subclassed
   * elsewhere.
   */
  private CoinsActivityModule_BindFragmentCoins() {}

  @Binds
  @IntoMap
  @ClassKey(FragmentCoins.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FragmentCoinsSubcomponent.Builder builder);

  @Subcomponent
  public interface FragmentCoinsSubcomponent extends AndroidInjector<FragmentCoins> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FragmentCoins> {}
  }
}
