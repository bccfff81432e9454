/*
 * Shows another user's profile, received as a Parcelable extra, and fills the toolbar, gallery
 * pager and text views from it. The chat and call buttons go through paid-event objects. On
 * success these post a command string into the view model's navigation LiveData, and the observer
 * registered in onCreate clears that value before it opens the chat or starts the call. The
 * gallery view reports zoom-mode changes back here, and the screen then animates between two
 * layouts. profileViewModel is created only through the viewModel getter, so every use of it is
 * null-safe.
 */
package by.zenvelia.uaround.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import by.zenvelia.uaround.BuildConfig
import by.zenvelia.uaround.R
import by.zenvelia.uaround.db.beans.RequestType
import by.zenvelia.uaround.db.beans.User
import by.zenvelia.uaround.db.beans.toProfile
import by.zenvelia.uaround.db.profile.EmptyProfileException
import by.zenvelia.uaround.db.profile.ProfileHelper
import by.zenvelia.uaround.entity.GalleryItemEntity
import by.zenvelia.uaround.entity.LukasAnimation
import by.zenvelia.uaround.entity.MessageUAround
import by.zenvelia.uaround.entity.Profile
import by.zenvelia.uaround.entity.StoredProfileFinder
import by.zenvelia.uaround.entity.eventbus.PushParser
import by.zenvelia.uaround.entity.purchases.CallPurchase
import by.zenvelia.uaround.entity.user_events.PayedEventCall
import by.zenvelia.uaround.entity.user_events.PayedEventChat
import by.zenvelia.uaround.flawor.flavorProfileInfo
import by.zenvelia.uaround.interfaces.IAction
import by.zenvelia.uaround.interfaces.IGalleryModeListener
import by.zenvelia.uaround.services.WssManager
import by.zenvelia.uaround.ui.activity.abstr.BaseActivity
import by.zenvelia.uaround.ui.dialog.MyDelayedAction
import by.zenvelia.uaround.utils.animateLayout
import by.zenvelia.uaround.utils.Enums
import by.zenvelia.uaround.view.GalleryPagerView
import by.zenvelia.uaround.view.toolbars.MyDefaultToolbar
import by.zenvelia.uaround.wm.BaseViewModel
import by.zenvelia.uaround.wm.ProfileViewModel

import dagger.android.AndroidInjection

import javax.inject.Inject

class ProfileActivity : BaseActivity(),
        View.OnClickListener,
        IGalleryModeListener {

    /**
     * Set in onCreate only when the "profile" extra is present; without it the activity finishes,
     * so no other method reads it uninitialised.
     */
    private lateinit var profile: Profile
    /**
     * One-shot guards for the like and complaint buttons. They are plain fields that are not
     * saved, so they reset when the activity is recreated.
     */
    private var liked: Boolean = false
    private var claimed: Boolean = false
    private var profileViewModel: ProfileViewModel? = null

    /**
     * Dagger supplies this factory, and the viewModel getter uses it to build ProfileViewModel.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory


    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first so that viewModelFactory is already set before any view model
        // lookup.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        // This key must match the one used by putExtra in startActivityWithID.
        val extra = intent.getParcelableExtra<Profile>("profile")
        if (extra != null) {
            profile = extra

            (findViewById<MyDefaultToolbar>(R.id.card_toolbar)).setToolbarText(profile.name)
            (findViewById<GalleryPagerView>(R.id.gallery_view)).run {
                // The placeholder drawable is picked by sex: 0 gives girl_huge, and any other
                // value gives boy_huge.
                init(supportFragmentManager,
                        profile.gallery,
                        if (profile.sex == 0) R.drawable.girl_huge else R.drawable.boy_huge)
                // Registers this activity so that onGalleryModeChange receives mode changes from
                // the pager.
                iProfileGalleryViewResized = this@ProfileActivity
            }
            val claim = findViewById<TextView>(R.id.toolbar_claim)
            val call = findViewById<ImageView>(R.id.make_call)
            val like = findViewById<ImageView>(R.id.like)
            val chat = findViewById<ImageView>(R.id.chat)

            findViewById<TextView>(R.id.name).text = profile.name
            findViewById<TextView>(R.id.city_age).text = profile.flavorProfileInfo()
            findViewById<TextView>(R.id.about).text = profile.about
            // If the ownership check throws, the user is sent to relogin, but setup still
            // continues below.
            try {
                // Own profile: no actions are offered
                if (profile.objectID == profileViewModel?.profileId) {
                            like.visibility = View.INVISIBLE
                            chat.visibility = View.INVISIBLE
                            call.visibility = View.INVISIBLE
                            // Returning here skips every click listener and the navigation
                            // observer, so even the complaint label does nothing on one's own
                            // profile.
                            return
                }
            } catch (e: Exception) {
                relogin()
            }
            chat.setOnClickListener(this)
            call.setOnClickListener(this)
            like.setOnClickListener(this)
            claim.setOnClickListener(this)
            // In IS_POLITIC builds the like button is removed from the layout entirely.
            if (BuildConfig.IS_POLITIC)
                like.visibility = View.GONE

            try {
                // Refreshes the stored copy of this profile; if it throws EmptyProfileException,
                // the user is sent to relogin and the screen is closed.
                StoredProfileFinder(profile.objectID, profileViewModel?.profileId).updateProfile(profile)
            } catch (e: EmptyProfileException) {
                relogin()
                finish()
            }
            profileViewModel?.navigation?.observe(this, object : Observer<String> {
                override fun onChanged(t: String?) {
                    if (t != null) {
                        // Clearing the value makes a later delivery of the same LiveData hit the
                        // null check, so the command is not run twice.
                        profileViewModel?.navigation?.postValue(null)
                        when (t) {
                            CHAT -> {
                                // Opening the chat also closes this profile screen.
                                ChatActivity.startActivity(context, profile)
                                finish()
                            }
                            CALL -> {
                                try {
                                    // Any failure while starting the call is ignored, and the
                                    // screen stays open.
                                    PushParser.startCall(context, "callmemaybe", profile.objectID, profile.name, profileViewModel?.profile)
                                } catch (e: Exception) {
                                }

                            }
                        }
                    }
                }
            })
        } else {
            finish()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {

            R.id.chat -> {
                // Runs only when the view model has a profileId. On success it posts CHAT for the
                // observer; on failure it starts a payment tagged with CHAT.
                profileViewModel?.profileId?.let { PayedEventChat(it, this, profile.objectID, predicateSuccess = { profileViewModel?.navigation?.postValue(CHAT) }, predicateFail = { profileViewModel?.makePayment(CallPurchase(profile.objectID).getBody(), CHAT) }) }

            }

            R.id.make_call -> {
                // Same flow as chat, but success or payment is tagged with CALL.
                profileViewModel?.profileId?.let { PayedEventCall(it, this, profile.objectID, predicateSuccess = { profileViewModel?.navigation?.postValue(CALL) }, predicateFail = { profileViewModel?.makePayment(CallPurchase(profile.objectID).getBody(), CALL) }) }

            }

            R.id.like -> {
                if (liked) return
                // Sends a sticker-type message to this profile through WssManager and plays the
                // animation; liked then blocks any repeat.
                WssManager.getInstance(MessageUAround(profile.objectID, "21", MessageUAround.CONTENT.STICKER))
                LukasAnimation(findViewById(R.id.lukas)).animate()
                liked = true
            }

            R.id.toolbar_claim -> {
                if(claimed) return
                // Opens the complaint screen once per activity instance.
                ComplainDialogActivity.startActivity(this, profile)
                claimed = true
            }
        }
    }


    /**
     * ORDINAL animates the root back to the normal layout, and ZOOMABLE animates it to the
     * full-size layout.
     */
    override fun onGalleryModeChange(nType: Enums.USER_GALLERY_VIEW_MODE) {
        when (nType) {
            Enums.USER_GALLERY_VIEW_MODE.ORDINAL -> {
                animateLayout(findViewById<ConstraintLayout>(uaround.german.R.id.root), R.layout.activity_profile)
            }
            Enums.USER_GALLERY_VIEW_MODE.ZOOMABLE -> {
                animateLayout(findViewById<ConstraintLayout>(uaround.german.R.id.root), R.layout.activity_profile_full_size)
            }
        }
    }



    /**
     * This screen never shows a progress indicator, whatever the request type.
     */
    override fun canShowProgress(type: RequestType?) = false

    /**
     * Returns the existing view model, or creates it through the getter on first use.
     */
    override fun initViewModel(): BaseViewModel? {
        return if (profileViewModel != null) profileViewModel
        else viewModel
    }

    /**
     * This getter has a side effect: it assigns profileViewModel. ViewModelProviders returns the
     * same instance for this activity, so repeated calls reuse it.
     */
    private val viewModel: ProfileViewModel? get() {
        profileViewModel = ViewModelProviders
                .of(this, viewModelFactory)
                .get(ProfileViewModel::class.java)

        return profileViewModel
    }

    companion object {

        /**
         * Command strings posted to navigation and matched in the observer.
         */
        private const val CALL = "CALL"
        private const val CHAT = "CHAT"

        /**
         * Does nothing for a null or empty id. Otherwise MyDelayedAction loads the User, and the
         * callback converts it to a Profile. An empty gallery gets one item built from webImage,
         * so the pager has an image to show. A null ctx means nothing is started.
         */
        fun startActivityWithID(ctx: Context?, profileHelper: ProfileHelper, profile: String?) {
            if (!profile.isNullOrEmpty()) {
                MyDelayedAction(ctx, profileHelper, profile, IAction<User> { obj ->
                    (obj.toProfile()).also { p ->
                        if (p.gallery.isEmpty()) p.gallery.add(GalleryItemEntity(p.webImage))
                        ctx?.startActivity(Intent(ctx, ProfileActivity::class.java).apply { putExtra("profile", p) })
                    }

                }).show()
            }
        }
    }
}
