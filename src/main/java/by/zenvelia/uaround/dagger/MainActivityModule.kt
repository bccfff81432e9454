/*
 * Declares twelve fragment injectors, installed in the subcomponents of both MainActivity and
 * AbstractMainActivity. Each method becomes a fragment subcomponent nested under that activity's
 * subcomponent, so these fragments resolve their @Inject members through the activity's injector
 * and, beyond it, the application graph. Several of these fragments are also declared in
 * CommercialActivityModule, CoinsActivityModule, ContactsActivityModule or
 * ActivityEditPhotosModule; that does not conflict because each module is installed in a different
 * activity subcomponent.
 */
package by.zenvelia.uaround.dagger

import by.zenvelia.uaround.ui.fragment.ChatFragment
import by.zenvelia.uaround.ui.fragment.EditProfileFragment
import by.zenvelia.uaround.ui.fragment.FragmentCoins
import by.zenvelia.uaround.ui.fragment.FragmentContacts
import by.zenvelia.uaround.ui.fragment.ReferralFragment
import by.zenvelia.uaround.ui.fragment.ReferralRegistration
import by.zenvelia.uaround.ui.fragment.RegistrationEditProfileFragment
import by.zenvelia.uaround.ui.fragment.RelationshipFragment
import by.zenvelia.uaround.ui.fragment.SettingsFragment
import by.zenvelia.uaround.ui.fragment.WhoNearFragment
import by.zenvelia.uaround.ui.fragment.group.GroupFragment
import by.zenvelia.uaround.ui.fragment.group.GroupMineFragment

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Suppress("unused")
@Module
abstract class MainActivityModule {
    /**
     * Empty parentheses mean the same as the bare annotation: no extra modules for this fragment's
     * subcomponent.
     */
    @ContributesAndroidInjector()
    abstract fun bindChatFragment(): ChatFragment

    @ContributesAndroidInjector
    abstract fun bindEditProfileFragment(): EditProfileFragment

    @ContributesAndroidInjector
    abstract fun bindFragmentCoins(): FragmentCoins

    @ContributesAndroidInjector
    abstract fun bindFragmentContacts(): FragmentContacts

    @ContributesAndroidInjector
    abstract fun bindGroupFragment(): GroupFragment

    @ContributesAndroidInjector
    abstract fun bindGroupMineFragment(): GroupMineFragment

    @ContributesAndroidInjector
    abstract fun bindReferralFragment(): ReferralFragment

    @ContributesAndroidInjector
    abstract fun bindReferralRegistration(): ReferralRegistration

    @ContributesAndroidInjector
    abstract fun bindRegistrationEditProfileFragment(): RegistrationEditProfileFragment

    @ContributesAndroidInjector
    abstract fun bindRelationshipFragment(): RelationshipFragment

    @ContributesAndroidInjector
    abstract fun bindSettingsFragment(): SettingsFragment

    @ContributesAndroidInjector
    abstract fun bindWhoNearFragment(): WhoNearFragment
}
