/*
 * Registers the RegistrationStart fragment for injection: a subcomponent built per fragment
 * instance, and a map entry keyed by RegistrationStart.class that leads an injector to that
 * subcomponent's builder.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.fragment.RegistrationStart;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesBuilder_BindRegistrationStart.RegistrationStartSubcomponent.class)
public abstract class ActivitiesBuilder_BindRegistrationStart {

    private ActivitiesBuilder_BindRegistrationStart() {
    }

    @Subcomponent
    public interface RegistrationStartSubcomponent extends AndroidInjector<RegistrationStart> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<RegistrationStart> { }
    }

    /**
     * Abstract with no body; the binding only maps the key to the builder, which works because
     * AndroidInjector.Builder implements Factory.
     */
    @Binds
    @IntoMap
    @ClassKey(RegistrationStart.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(RegistrationStartSubcomponent.Builder builder);
}
