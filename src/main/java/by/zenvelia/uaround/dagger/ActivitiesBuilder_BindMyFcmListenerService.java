/*
 * Wires MyFcmListenerService into injection: a subcomponent per service instance, and a map entry
 * keyed by the service's class that the service injector returned by the application uses to find
 * the subcomponent's builder.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.services.push.MyFcmListenerService;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesBuilder_BindMyFcmListenerService.MyFcmListenerServiceSubcomponent.class)
public abstract class ActivitiesBuilder_BindMyFcmListenerService {

    private ActivitiesBuilder_BindMyFcmListenerService() {
    }

    @Subcomponent
    public interface MyFcmListenerServiceSubcomponent extends AndroidInjector<MyFcmListenerService> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<MyFcmListenerService> { }
    }

    /**
     * The builder can fill the map because AndroidInjector.Builder is an AndroidInjector.Factory.
     */
    @Binds
    @IntoMap
    @ClassKey(MyFcmListenerService.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(MyFcmListenerServiceSubcomponent.Builder builder);
}
