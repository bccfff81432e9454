/*
 * Registers, under the ChatFragment class key, the builder of a subcomponent that injects
 * ChatFragment when this module is installed.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.fragment.ChatFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = CommercialActivityModule_BindChatFragment.ChatFragmentSubcomponent.class)
public abstract class CommercialActivityModule_BindChatFragment {
  private CommercialActivityModule_BindChatFragment() {}

  /**
   * Installing this module and another that binds the ChatFragment key in one component would give
   * a duplicate map key error.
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
