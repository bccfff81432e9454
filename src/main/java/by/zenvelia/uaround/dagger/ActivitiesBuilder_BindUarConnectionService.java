/*
 * Makes UarConnectionService injectable: a subcomponent per service instance, and a map entry
 * keyed by UarConnectionService.class that the service injector returned by the application uses
 * to build it.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.services.UarConnectionService;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesBuilder_BindUarConnectionService.UarConnectionServiceSubcomponent.class)
public abstract class ActivitiesBuilder_BindUarConnectionService {

    private ActivitiesBuilder_BindUarConnectionService() {
    }

    @Subcomponent
    public interface UarConnectionServiceSubcomponent extends AndroidInjector<UarConnectionService> {

        /**
         * The builder seeds the service instance and builds the subcomponent, which then injects
         * the service's fields.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<UarConnectionService> { }
    }

    @Binds
    @IntoMap
    @ClassKey(UarConnectionService.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(UarConnectionServiceSubcomponent.Builder builder);
}
