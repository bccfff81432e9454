/*
 * Declares, for Dagger's Android support, which activities, services and one fragment get a member
 * injector from the application graph. Each abstract method makes Dagger generate a small
 * subcomponent for its return type and register that injector in the map AndroidInjectionModule
 * dispatches on, keyed by the instance's class. Methods that name modules install those modules
 * only in that one subcomponent, so the fragment injectors they declare exist beneath that
 * activity and not at application level. App code never calls these methods; Dagger reads their
 * signatures while compiling.
 */
package by.zenvelia.uaround.dagger

import by.zenvelia.uaround.services.UarConnectionService
import by.zenvelia.uaround.services.push.MyFcmListenerService
import by.zenvelia.uaround.ui.activity.ActivityEditPhotos
import by.zenvelia.uaround.ui.activity.BlackListActivity
import by.zenvelia.uaround.ui.activity.ChatActivity
import by.zenvelia.uaround.ui.activity.ClearActivity
import by.zenvelia.uaround.ui.activity.CoinsActivity
import by.zenvelia.uaround.ui.activity.CoinsOutActivity
import by.zenvelia.uaround.ui.activity.CommercialActivity
import by.zenvelia.uaround.ui.activity.ComplainDialogActivity
import by.zenvelia.uaround.ui.activity.ContactActivity
import by.zenvelia.uaround.ui.activity.ContactsActivity
import by.zenvelia.uaround.ui.activity.CryptoPasswordActivity
import by.zenvelia.uaround.ui.activity.EditGalleryItemActivity
import by.zenvelia.uaround.ui.activity.EditGroupActivity
import by.zenvelia.uaround.ui.activity.EditProfileActivity
import by.zenvelia.uaround.ui.activity.GalleryPagerActivity
import by.zenvelia.uaround.ui.activity.GoogleMapActivity
import by.zenvelia.uaround.ui.activity.GroupActivity
import by.zenvelia.uaround.ui.activity.ImageViewActivity
import by.zenvelia.uaround.ui.activity.MainActivity
import by.zenvelia.uaround.ui.activity.MessageCryptoPasswordActivity
import by.zenvelia.uaround.ui.activity.MessageDialogActivity
import by.zenvelia.uaround.ui.activity.PhotoToTopActivity
import by.zenvelia.uaround.ui.activity.ProfileActivity
import by.zenvelia.uaround.ui.activity.RegistrationActivity
import by.zenvelia.uaround.ui.activity.SearchSetupActivity
import by.zenvelia.uaround.ui.activity.SettingsAboutActivity
import by.zenvelia.uaround.ui.activity.SettingsSoundActivity
import by.zenvelia.uaround.ui.activity.ShareActivity
import by.zenvelia.uaround.ui.activity.SplashActivity
import by.zenvelia.uaround.ui.activity.StickerActivity
import by.zenvelia.uaround.ui.activity.TransferActivity
import by.zenvelia.uaround.ui.activity.UpAnketActivity
import by.zenvelia.uaround.ui.activity.UpGroupActivity
import by.zenvelia.uaround.ui.activity.VideoActivity
import by.zenvelia.uaround.ui.activity.WallpapersLibraryActivity
import by.zenvelia.uaround.ui.activity.abstr.AbstractMainActivity
import by.zenvelia.uaround.ui.activity.abstr.ChatBaseActivity
import by.zenvelia.uaround.ui.activity.call.CallActivity
import by.zenvelia.uaround.ui.fragment.RegistrationStart

import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * The suppression is needed because nothing in Kotlin calls these abstract methods; their only
 * consumer is Dagger's annotation processor, which generates the subcomponents from them.
 */
@Suppress("unused")
@Module
abstract class ActivitiesBuilder {
        /**
         * Installs MainActivityModule in this subcomponent, so the fragments listed there have
         * injectors under this activity; bindMainActivity below installs the same module in a
         * separate subcomponent, so each gets its own copy of those fragment bindings.
         */
        @ContributesAndroidInjector(modules = [MainActivityModule::class])
        abstract fun bindAbstractMainActivity(): AbstractMainActivity

        /**
         * The two profile-editing fragments in ActivityEditPhotosModule get injectors through this
         * activity's subcomponent; an activity without such a module has no injector for them at
         * its level.
         */
        @ContributesAndroidInjector(modules = [ActivityEditPhotosModule::class])
        abstract fun bindActivityEditPhotos(): ActivityEditPhotos

        @ContributesAndroidInjector
        abstract fun bindBlackListActivity(): BlackListActivity

        @ContributesAndroidInjector
        abstract fun bindCallActivity(): CallActivity

        @ContributesAndroidInjector
        abstract fun bindChatActivity(): ChatActivity

        @ContributesAndroidInjector
        abstract fun bindChatBaseActivity(): ChatBaseActivity

        @ContributesAndroidInjector
        abstract fun bindClearActivity(): ClearActivity

        /**
         * CoinsActivityModule adds an injector for FragmentCoins here; MainActivityModule lists
         * the same fragment too, which does not clash because each lives in a different
         * subcomponent.
         */
        @ContributesAndroidInjector(modules = [CoinsActivityModule::class])
        abstract fun bindCoinsActivity(): CoinsActivity

        @ContributesAndroidInjector
        abstract fun bindCoinsOutActivity(): CoinsOutActivity

        /**
         * Brings in the chat and referral fragment injectors from CommercialActivityModule under
         * this activity.
         */
        @ContributesAndroidInjector(modules = [CommercialActivityModule::class])
        abstract fun bindCommercialActivity(): CommercialActivity

        @ContributesAndroidInjector
        abstract fun bindComplainDialogActivity(): ComplainDialogActivity

        @ContributesAndroidInjector
        abstract fun bindContactActivity(): ContactActivity

        /**
         * Adds the FragmentContacts injector for fragments hosted in this activity.
         */
        @ContributesAndroidInjector(modules = [ContactsActivityModule::class])
        abstract fun bindContactsActivity(): ContactsActivity

        @ContributesAndroidInjector
        abstract fun bindCryptoPasswordActivity(): CryptoPasswordActivity

        @ContributesAndroidInjector
        abstract fun bindEditGalleryItemActivity(): EditGalleryItemActivity

        @ContributesAndroidInjector
        abstract fun bindEditGroupActivity(): EditGroupActivity

        @ContributesAndroidInjector
        abstract fun bindEditProfileActivity(): EditProfileActivity

        @ContributesAndroidInjector
        abstract fun bindGalleryPagerActivity(): GalleryPagerActivity

        @ContributesAndroidInjector
        abstract fun bindGoogleMapActivity(): GoogleMapActivity

        @ContributesAndroidInjector
        abstract fun bindGroupActivity(): GroupActivity

        @ContributesAndroidInjector
        abstract fun bindImageViewActivity(): ImageViewActivity

        /**
         * Shares MainActivityModule with bindAbstractMainActivity above; each method still
         * produces its own subcomponent.
         */
        @ContributesAndroidInjector(modules = [MainActivityModule::class])
        abstract fun bindMainActivity(): MainActivity

        @ContributesAndroidInjector
        abstract fun bindMessageCryptoPasswordActivity(): MessageCryptoPasswordActivity

        @ContributesAndroidInjector
        abstract fun bindMessageDialogActivity(): MessageDialogActivity

        /**
         * Services use the same mechanism: this registers an injector for the push listener
         * service, keyed by its class, alongside the activity injectors.
         */
        @ContributesAndroidInjector
        abstract fun bindMyFcmListenerService(): MyFcmListenerService

        @ContributesAndroidInjector
        abstract fun bindPhotoToTopActivity(): PhotoToTopActivity

        @ContributesAndroidInjector
        abstract fun bindProfileActivity(): ProfileActivity

        @ContributesAndroidInjector
        abstract fun bindRegistrationActivity(): RegistrationActivity

        /**
         * A fragment registered directly at application level rather than through an activity
         * module, so its injector sits in the top-level map beside the activity injectors.
         */
        @ContributesAndroidInjector
        abstract fun bindRegistrationStart(): RegistrationStart

        @ContributesAndroidInjector
        abstract fun bindSearchSetupActivity(): SearchSetupActivity

        @ContributesAndroidInjector
        abstract fun bindSettingsAboutActivity(): SettingsAboutActivity

        @ContributesAndroidInjector
        abstract fun bindSettingsSoundActivity(): SettingsSoundActivity

        @ContributesAndroidInjector
        abstract fun bindShareActivity(): ShareActivity

        @ContributesAndroidInjector
        abstract fun bindSplashActivity(): SplashActivity

        @ContributesAndroidInjector
        abstract fun bindStickerActivity(): StickerActivity

        @ContributesAndroidInjector
        abstract fun bindTransferActivity(): TransferActivity

        /**
         * A second service registered in the same top-level map as the activities.
         */
        @ContributesAndroidInjector
        abstract fun bindUarConnectionService(): UarConnectionService

        @ContributesAndroidInjector
        abstract fun bindUpAnketActivity(): UpAnketActivity

        @ContributesAndroidInjector
        abstract fun bindUpGroupActivity(): UpGroupActivity

        @ContributesAndroidInjector
        abstract fun bindVideoActivity(): VideoActivity

        @ContributesAndroidInjector
        abstract fun bindWallpapersLibraryActivity(): WallpapersLibraryActivity
}
