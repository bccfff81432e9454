/*
 * Registers, under the FragmentContacts class key, the builder of a FragmentContacts injector
 * subcomponent for the component that installs this module.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.fragment.FragmentContacts;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = MainActivityModule_BindFragmentContacts.FragmentContactsSubcomponent.class)
public abstract class MainActivityModule_BindFragmentContacts {
  private MainActivityModule_BindFragmentContacts() {}

  /**
   * The parameter type tells Dagger which subcomponent Builder to bind as this map entry's value.
   */
  @Binds
  @IntoMap
  @ClassKey(FragmentContacts.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FragmentContactsSubcomponent.Builder builder);

  @Subcomponent
  public interface FragmentContactsSubcomponent extends AndroidInjector<FragmentContacts> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FragmentContacts> {}
  }
}
