/*
 * Wires injection for RelationshipFragment: its class key maps to the builder of a subcomponent,
 * and that subcomponent's injector sets the fragment's injected fields and methods.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.fragment.RelationshipFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = MainActivityModule_BindRelationshipFragment.RelationshipFragmentSubcomponent.class)
public abstract class MainActivityModule_BindRelationshipFragment {

	private MainActivityModule_BindRelationshipFragment() {
	}

	/**
	 * The parameter must be this subcomponent's builder; since that builder extends
	 * AndroidInjector.Builder, which is a factory, the alias needs no code.
	 */
	@Binds
	@IntoMap
	@ClassKey(RelationshipFragment.class)
	//the method , which will determine the injector
	abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RelationshipFragmentSubcomponent.Builder builder);

	@Subcomponent
	//Description of the injector
	public interface RelationshipFragmentSubcomponent extends AndroidInjector<RelationshipFragment> {

		@Subcomponent.Builder
		abstract class Builder extends AndroidInjector.Builder<RelationshipFragment> {
		}
	}
}
