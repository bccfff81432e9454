/*
 * Lets GroupMineFragment get its dependencies by adding its subcomponent builder to a map keyed by
 * the fragment class, where an injector looks it up by the fragment's runtime class.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.fragment.group.GroupMineFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = MainActivityModule_BindGroupMineFragment.GroupMineFragmentSubcomponent.class)
public abstract class MainActivityModule_BindGroupMineFragment {

	private MainActivityModule_BindGroupMineFragment() {
	}

	/**
	 * A second entry with the same class key anywhere in the graph makes the map binding fail as a
	 * duplicate key.
	 */
	@Binds
	@IntoMap
	@ClassKey(GroupMineFragment.class)
	//the method , which will determine the injector
	abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(GroupMineFragmentSubcomponent.Builder builder);

	@Subcomponent
	//Description of the injector
	public interface GroupMineFragmentSubcomponent extends AndroidInjector<GroupMineFragment> {

		@Subcomponent.Builder
		abstract class Builder extends AndroidInjector.Builder<GroupMineFragment> {
		}
	}
}
