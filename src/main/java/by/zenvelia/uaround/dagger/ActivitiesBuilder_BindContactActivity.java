/*
 * Lets ContactActivity be injected via the class-keyed factory map. This key is distinct from
 * ContactsActivity's, so each of the two activities resolves to its own subcomponent.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.activity.ContactActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesBuilder_BindContactActivity.ContactActivitySubcomponent.class)
public abstract class ActivitiesBuilder_BindContactActivity {

    private ActivitiesBuilder_BindContactActivity() {
    }

    /**
     * Declares no modules, so unresolved dependencies must be satisfied by the parent component.
     */
    @Subcomponent
    public interface ContactActivitySubcomponent extends AndroidInjector<ContactActivity> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ContactActivity> {
        }
    }

    // Disable warning unchecked cast
    @SuppressWarnings("unchecked")
    @Binds
    @IntoMap
    @ClassKey(ContactActivity.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(ContactActivitySubcomponent.Builder builder);
}
