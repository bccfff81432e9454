/*
 * Registers, under the FragmentContacts class key, the builder of a subcomponent that performs
 * member injection into FragmentContacts.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.fragment.FragmentContacts;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ContactsActivityModule_BindFragmentContacts.FragmentContactsSubcomponent.class)
public abstract class ContactsActivityModule_BindFragmentContacts {
  private ContactsActivityModule_BindFragmentContacts() {}

  @Binds
  @IntoMap
  @ClassKey(FragmentContacts.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FragmentContactsSubcomponent.Builder builder);

  /**
   * Being a subcomponent, this injector can draw on bindings from the component that installs this
   * module, as well as its own.
   */
  @Subcomponent
  public interface FragmentContactsSubcomponent extends AndroidInjector<FragmentContacts> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FragmentContacts> {}
  }
}
