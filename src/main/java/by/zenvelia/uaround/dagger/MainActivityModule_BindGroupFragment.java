/*
 * Registers, keyed by GroupFragment's class, the builder of a subcomponent that injects
 * GroupFragment, so that dagger.android can inject that fragment.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.fragment.group.GroupFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = MainActivityModule_BindGroupFragment.GroupFragmentSubcomponent.class)
public abstract class MainActivityModule_BindGroupFragment {
  private MainActivityModule_BindGroupFragment() {}

  @Binds
  @IntoMap
  @ClassKey(GroupFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(GroupFragmentSubcomponent.Builder builder);

  /**
   * The injector for GroupFragment comes from the subcomponent that this module lists in its
   * annotation.
   */
  @Subcomponent
  public interface GroupFragmentSubcomponent extends AndroidInjector<GroupFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<GroupFragment> {}
  }
}
