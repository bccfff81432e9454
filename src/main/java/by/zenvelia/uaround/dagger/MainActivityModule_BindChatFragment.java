/*
 * Adds, under the ChatFragment class key, the builder of a ChatFragment injector subcomponent for
 * the component that installs this module.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.fragment.ChatFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = MainActivityModule_BindChatFragment.ChatFragmentSubcomponent.class)
public abstract class MainActivityModule_BindChatFragment {
  private MainActivityModule_BindChatFragment() {}

  /**
   * The map key is the fragment's Class, so the lookup is made with the runtime class of the
   * fragment being injected.
   */
  @Binds
  @IntoMap
  @ClassKey(ChatFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ChatFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface ChatFragmentSubcomponent extends AndroidInjector<ChatFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ChatFragment> {}
  }
}
