/*
 * Registers, keyed by EditProfileFragment's class, the builder of a subcomponent that injects
 * EditProfileFragment, so that dagger.android can inject this fragment.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.fragment.EditProfileFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = MainActivityModule_BindEditProfileFragment.EditProfileFragmentSubcomponent.class)
public abstract class MainActivityModule_BindEditProfileFragment {
  private MainActivityModule_BindEditProfileFragment() {}

  @Binds
  @IntoMap
  @ClassKey(EditProfileFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(EditProfileFragmentSubcomponent.Builder builder);

  /**
   * The subcomponent declares no modules of its own, so it injects the fragment only from bindings
   * already visible in its parent.
   */
  @Subcomponent
  public interface EditProfileFragmentSubcomponent extends AndroidInjector<EditProfileFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<EditProfileFragment> {}
  }
}
