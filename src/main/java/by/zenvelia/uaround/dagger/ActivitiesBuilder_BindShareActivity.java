/*
 * Lets ShareActivity be injected: a subcomponent per activity instance, and a map entry keyed by
 * ShareActivity.class whose value is that subcomponent's builder.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.activity.ShareActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesBuilder_BindShareActivity.ShareActivitySubcomponent.class)
public abstract class ActivitiesBuilder_BindShareActivity {

    private ActivitiesBuilder_BindShareActivity() {
    }

    @Subcomponent
    public interface ShareActivitySubcomponent extends AndroidInjector<ShareActivity> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ShareActivity> { }
    }

    /**
     * Allowed because AndroidInjector.Builder implements AndroidInjector.Factory, which is the
     * map's value type.
     */
    @Binds
    @IntoMap
    @ClassKey(ShareActivity.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(ShareActivitySubcomponent.Builder builder);
}
