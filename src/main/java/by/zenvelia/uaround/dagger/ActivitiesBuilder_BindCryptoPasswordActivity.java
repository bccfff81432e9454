/*
 * Makes CryptoPasswordActivity injectable. It declares a child subcomponent and contributes its
 * builder to the class-keyed factory map consulted by the injection dispatcher.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.activity.CryptoPasswordActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesBuilder_BindCryptoPasswordActivity.CryptoPasswordActivitySubcomponent.class)
public abstract class ActivitiesBuilder_BindCryptoPasswordActivity {

    private ActivitiesBuilder_BindCryptoPasswordActivity() { }

    @Subcomponent
    public interface CryptoPasswordActivitySubcomponent extends AndroidInjector<CryptoPasswordActivity> {

        /**
         * create(activity) runs seedInstance and then build, which yields the injector for exactly
         * that activity instance.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<CryptoPasswordActivity> {
        }
    }

    // Disable warning unchecked cast
    @SuppressWarnings("unchecked")
    @Binds
    @IntoMap
    @ClassKey(CryptoPasswordActivity.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(CryptoPasswordActivitySubcomponent.Builder builder);
}
