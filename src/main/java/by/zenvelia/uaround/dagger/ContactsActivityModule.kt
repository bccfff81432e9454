/*
 * Adds a FragmentContacts injector to ContactsActivity's subcomponent so the fragment can be
 * injected there.
 */
package by.zenvelia.uaround.dagger

import by.zenvelia.uaround.ui.fragment.FragmentContacts

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Suppress("unused")
@Module
abstract class ContactsActivityModule {
    @ContributesAndroidInjector()
    abstract fun bindFragmentContacts(): FragmentContacts
}
