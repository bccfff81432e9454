/*
 * Registers ContactsActivity's injector. A subcomponent installing ContactsActivityModule is
 * declared as a child, and its builder is bound under ContactsActivity.class so the dispatcher can
 * match that activity. This is a separate entry from ContactActivity, and that class has no module
 * of its own.
 */
package by.zenvelia.uaround.dagger;

import by.zenvelia.uaround.ui.activity.ContactsActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Injector binding for ContactsActivity.
 */
@Module(subcomponents = ActivitiesBuilder_BindContactsActivity.ContactsActivitySubcomponent.class)
public abstract class ActivitiesBuilder_BindContactsActivity {

    private ActivitiesBuilder_BindContactsActivity() { }

    /**
     * The subcomponent for {@link ContactsActivity}
     */
    @Subcomponent(modules = {
            ContactsActivityModule.class
    })
    public interface ContactsActivitySubcomponent extends AndroidInjector<ContactsActivity> {

        // The generated builder binds the ContactsActivity instance so that ContactsActivityModule
        // providers can depend on it.
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ContactsActivity> {
        }
    }

    // Disable warning unchecked cast
    @SuppressWarnings("unchecked")
    @Binds
    @IntoMap
    @ClassKey(ContactsActivity.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(ContactsActivitySubcomponent.Builder builder);
}
