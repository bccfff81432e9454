/*
 * Gives CommercialActivity's subcomponent injectors for its chat fragment and two referral
 * fragments; MainActivityModule declares the same three, which works because each set lives in a
 * separate activity subcomponent.
 */
package by.zenvelia.uaround.dagger

import by.zenvelia.uaround.ui.fragment.ChatFragment
import by.zenvelia.uaround.ui.fragment.ReferralFragment
import by.zenvelia.uaround.ui.fragment.ReferralRegistration

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Suppress("unused")
@Module
abstract class CommercialActivityModule {
    @ContributesAndroidInjector()
    abstract fun bindChatFragment(): ChatFragment

    @ContributesAndroidInjector
    abstract fun bindReferralFragment(): ReferralFragment

    @ContributesAndroidInjector
    abstract fun bindReferralRegistration(): ReferralRegistration
}
