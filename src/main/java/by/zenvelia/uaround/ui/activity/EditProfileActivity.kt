/*
 * Edits the user's dating profile: each editable view is registered with a ProfileConstructor, the
 * account is downloaded, and a checksum of the loaded fields becomes the baseline. After that, any
 * change whose checksum differs from the baseline is saved in the background. Avatar uploads run
 * as WorkManager jobs. Their state updates the avatar view and the `reason` text, which goes to
 * analytics when a profile is saved with an empty avatar. An explicit save comes from any menu
 * item or the Done key on the about field; it stores coarse location, validates the fields, copies
 * them into the profile and calls SaveProfileWorker before finishing or opening the photo screen.
 */
package by.zenvelia.uaround.ui.activity

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import androidx.work.WorkManager

import by.zenvelia.uaround.R
import by.zenvelia.uaround.UaroundApplication
import by.zenvelia.uaround.db.profile.EmptyProfileException
import by.zenvelia.uaround.db.profile.ProfileHelper
import by.zenvelia.uaround.entity.manager.AbstractProfileManager
import by.zenvelia.uaround.entity.manager.DatingProfileManager
import by.zenvelia.uaround.interfaces.IGoogleAction
import by.zenvelia.uaround.interfaces.IOnPermission
import by.zenvelia.uaround.interfaces.IProfileValidatable
import by.zenvelia.uaround.services.LocationTracker
import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.ExceptionWrapper
import by.zenvelia.uaround.task.responses.BaseResponse
import by.zenvelia.uaround.ui.activity.abstr.BaseActivity
import by.zenvelia.uaround.utils.Constants
import by.zenvelia.uaround.utils.Enums
import by.zenvelia.uaround.utils.Utils
import by.zenvelia.uaround.utils.hideKeyboardWhenClick
import by.zenvelia.uaround.view.AvatarView
import by.zenvelia.uaround.view.edit_profile.ProfileConstructor
import by.zenvelia.uaround.view.edit_profile.ViewAbout
import by.zenvelia.uaround.view.edit_profile.ViewCityEdit
import by.zenvelia.uaround.workers.SaveProfileWorker
import by.zenvelia.uaround.workers.UploadAvatarWorker

import com.google.firebase.analytics.FirebaseAnalytics

import dagger.android.AndroidInjection

import java.io.File
import java.util.UUID

import javax.inject.Inject

class EditProfileActivity : BaseActivity() {
    /**
     * Checksum of the fields as last loaded or last saved successfully; saveInBackground compares
     * against it so unchanged fields cause no request.
     */
    var checkSum: Int = 0
    lateinit var firebaseAnalytics : FirebaseAnalytics
    /**
     * Stays null if constructing DatingProfileManager throws EmptyProfileException; the safe call
     * in handleGroupGalleryPhoto then drops picked files.
     */
    private var manager: AbstractProfileManager? = null

    @Inject
    lateinit var profileHelper: ProfileHelper

    /**
     * Set once an upload starts in this session; saveProfile then skips its check for an existing
     * web image.
     */
    var uploadPhoto = false
    var profileConstructor = ProfileConstructor()
    /**
     * Short code for the last avatar event, sent as "empty_reason" in the analytics event when the
     * profile is saved with an empty avatar.
     */
    var reason: String = "NOT_ADDED"
    private val filters = arrayOf<InputFilter>(AllowedCharsFilter())

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so profileHelper is set for everything below,
        // including the permission callback.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        // Location tracking starts only after coarse location is granted; on denial the tracker is
        // not started here, and saveProfile can still fall back to profileHelper.lastLocation.
        requestPermissionIfNeeded(Constants.ACCESS_COARSE_LOCATION,
            Constants.PERMISSION_ACCESS_COARSE_LOCATION, object: IOnPermission {
                override fun onAccess() {
                    LocationTracker.getInstance().start(profileHelper)
                }
                override fun onDenied() {
                }
            })
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        setContentView(R.layout.create_profile_step_one)
        findViewById<ViewGroup>(uaround.german.R.id.root).hideKeyboardWhenClick()

        // Drops any avatar upload still queued under the upload tag before this screen starts its
        // own.
        WorkManager.getInstance(this).cancelAllWorkByTag("tag.worker.upload")

        val about: ViewAbout = findViewById(R.id.about)
        val avatar: AvatarView = findViewById(R.id.avatar)
        avatar.setUploader(object : AvatarView.UploadListener{
            override fun startUpload(file: File) {
                avatar.loading = true
                // A new pick cancels the running upload so only the latest file is sent.
                WorkManager.getInstance(this@EditProfileActivity).cancelAllWorkByTag("tag.worker.upload")
                val workId: UUID? = UploadAvatarWorker.upload(this@EditProfileActivity, file)
                uploadPhoto = true
                reason = "STARTED_UPLOAD_NOT_COMPLETED"
                // With no work id nothing is observed, so the avatar keeps its loading state and
                // reason stays STARTED_UPLOAD_NOT_COMPLETED.
                if (workId != null) {
                    // The observer follows the activity lifecycle; states other than SUCCEEDED and
                    // FAILED, such as running or cancelled, are ignored.
                    WorkManager.getInstance(this@EditProfileActivity).getWorkInfoByIdLiveData(workId)
                        .observe(this@EditProfileActivity, Observer { workInfo ->
                            if (workInfo?.state == WorkInfo.State.SUCCEEDED) {
                                reason = "UPLOAD_OK"
                                try {
                                    // The uploaded image address is read back from profileHelper;
                                    // if reading it throws, the avatar is shown as empty instead.
                                    avatar.onLoaded(profileHelper.webImage)
                                } catch (e: Exception) {
                                    avatar.onLoaded(null)
                                }
                            } else if (workInfo?.state == WorkInfo.State.FAILED) {
                                avatar.onLoaded(null)
                                reason = "UPLOAD_FAILED"
                            }
                        })
                }
            }
        })

        about.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Either a hardware Enter or the IME Done action triggers a full save; returning
                // false lets the default editor action run as well.
                if ((event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                    saveProfile()
                }
                return false
            }
        })

        val cityView : ViewCityEdit = findViewById(R.id.city_output)
        cityView.setAction(object : IGoogleAction {
            override fun onTextChanged(number: String?) {
            }

            override fun onPlaceSelected(id: String?) {
            }
        })

        val editNameText = findViewById<EditText>(R.id.edit_name)
        val cityText = findViewById<EditText>(R.id.city_output)
        val aboutText = findViewById<EditText>(R.id.about)

        // Every registered view takes part in the validity check, the checksum and the save; a
        // layout view that does not implement IProfileValidatable fails here with
        // ClassCastException.
        this.profileConstructor.add(findViewById<View>(R.id.edit_name) as IProfileValidatable)
        this.profileConstructor.add(findViewById<View>(R.id.edit_email) as IProfileValidatable)
        this.profileConstructor.add(findViewById<View>(R.id.sex) as IProfileValidatable)
        this.profileConstructor.add(findViewById<View>(R.id.dob_view) as IProfileValidatable)
        this.profileConstructor.add(findViewById<View>(R.id.city_output) as IProfileValidatable)
        this.profileConstructor.add(avatar as IProfileValidatable)
        this.profileConstructor.add(about as IProfileValidatable)

        try {
            // EmptyProfileException means there is no stored profile to edit, so the user is sent
            // to log in again.
            this.manager = DatingProfileManager(this.getContext(), this.profileHelper, null)
            this.manager!!.addView(avatar)
            this.manager!!.init()
        } catch (e: EmptyProfileException) {
            this.relogin()
        }

        // The progress dialog stays up until getAccount reports back; both callbacks hide it.
        this.showProgressDialog(this.getString(R.string.wait), "", false)
        this.profileHelper.getAccount(1, object :
            Callback<BaseResponse> {
            override fun onSuccess(result: BaseResponse) {
                hideProgressDialog()
                try {
                    // The views are filled and the baseline checksum is taken before the change
                    // listener is attached, so filling the views does not trigger a save.
                    profileConstructor.onProfileDownloaded(profileHelper.profile)
                    checkSum = profileConstructor.checkSum
                    Log.d("okh", "checkSum " + checkSum.toString())
                    this@EditProfileActivity.profileConstructor.setListener(object : ProfileConstructor.ChangeListener{
                        override fun onChange() {
                            saveInBackground()
                        }
                    })
                } catch (e: EmptyProfileException) {
                    relogin()
                }
            }

            override fun onError(errorWrapper: ExceptionWrapper) {
                hideProgressDialog()
                when (errorWrapper.code) {
                    // Autosave is still enabled offline, but checkSum keeps its initial 0, so the
                    // first change with a non-zero checksum (say 4711) triggers a save.
                    999 -> { //no network
                        this@EditProfileActivity.profileConstructor.setListener(object : ProfileConstructor.ChangeListener{
                            override fun onChange() {
                                saveInBackground()
                            }
                        })
                        Toast.makeText(
                            this@EditProfileActivity.getContext(),
                            this@EditProfileActivity.getString(R.string.network_error),
                            Toast.LENGTH_LONG
                        ).show()
                        UaroundApplication.LOG(
                            Enums.LOG_TYPE.WEB_API,
                            "Profile load",
                            "network error: " + errorWrapper.msg
                        )
                    }
                    // These codes are treated as an invalid session and lead to re-login without
                    // enabling autosave.
                    403, 401, 801 -> {
                        relogin()
                    }
                    else -> {

                        this@EditProfileActivity.profileConstructor.setListener(object : ProfileConstructor.ChangeListener{
                            override fun onChange() {
                                saveInBackground()
                            }
                        })
                        Toast.makeText(
                            this@EditProfileActivity.getContext(),
                            this@EditProfileActivity.getString(R.string.network_error),
                            Toast.LENGTH_LONG
                        ).show()
                        UaroundApplication.LOG(
                            Enums.LOG_TYPE.WEB_API,
                            "Profile load",
                            "other error: " + errorWrapper.msg
                        )
                    }
                }
            }
        })
    }

    // Keeps only letters, whitespace and the punctuation . , ; : -
    private class AllowedCharsFilter : InputFilter {

        /**
         * Scans the whole source, not just start..end, and returns the kept characters, which
         * replace the typed range; for example typing "ab1." yields "ab.". A null source is passed
         * back unchanged.
         */
        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
            if (source != null) {
                val sb = StringBuilder()
                for (i in 0 until source.length) {
                    val c = source[i]
                    when {
                        Character.isLetter(c) -> sb.append(c)
                        Character.isWhitespace(c) -> sb.append(c)
                        c.toString() == "." -> sb.append(c)
                        c.toString() == "," -> sb.append(c)
                        c.toString() == ";" -> sb.append(c)
                        c.toString() == ":" -> sb.append(c)
                        c.toString() == "-" -> sb.append(c)
                    }
                }
                return sb.toString()
            }
            return source
        }
    }

    override fun handleGroupGalleryPhoto(file: String) {
        // An empty path is recorded as "GET_PHOTO_FROM_SOURCE EMPTY" but is still handed to the
        // manager.
        reason = "GET_PHOTO_FROM_SOURCE " + if (TextUtils.isEmpty(file)) "EMPTY" else "OK"
        this.manager?.onFileSelected(File(file))
    }

    override fun handleGalleryError(error: String?) {
        // A null error gives "GET_ERROR_null" through string concatenation.
        reason = "GET_ERROR_" + error
    }

    override fun handleNoCameraPerm() {
        reason = "NO_CAMERA_PERMISSION"
    }

    override fun handleNoGalleryPerm() {
        reason = "NO_GALLERY_PERMISSION"
    }

    /**
     * Entry point for the change listener: equal checksums mean nothing was edited since the last
     * load or save, so no request is made.
     */
    internal fun saveInBackground() {
        val newCheckSum = this.profileConstructor.checkSum
        if (this.checkSum != newCheckSum) {
            this.saveInBackground(newCheckSum)
        }
    }

    /**
     * EmptyProfileException while copying fields is ignored, and saveCurrent is still called.
     */
    private fun saveInBackground(newCheckSum: Int) {
        try {
            this.profileConstructor.save(this.profileHelper.profile)
        } catch (e: EmptyProfileException) {
        }

        this.profileHelper.saveCurrent(object : Callback<BaseResponse> {
            override fun onSuccess(result: BaseResponse) {
                // The baseline only moves on success, so after a failed save the checksums still
                // differ and the next change retries.
                checkSum = newCheckSum
            }

            override fun onError(errorWrapper: ExceptionWrapper) {
                    Log.d("okh", errorWrapper.toString())
                // Errors are only logged; no code changes the baseline or the screen.
                when (errorWrapper.code) {
                    999 -> {}
                    500 -> {}
                    403, 401, 801 -> {
                    }
                }
            }
        })
    }

    private fun saveProfile() {
        // firebaseAnalytics is lateinit, so the event is sent only once onCreate has created it.
        if (this::firebaseAnalytics.isInitialized) {
            val avatar : AvatarView = findViewById(R.id.avatar)
            if (avatar.isEmpty) {
                val bundle = Bundle()
                bundle.putString("type_app","DATING")
                bundle.putString("empty_reason", this.reason)
                firebaseAnalytics.logEvent("save_profile", bundle)
            }
        }

        val locationHelper = LocationTracker.getInstance()
        val userLocation: Location? = locationHelper.getLocation()
        val lastLocation = this.profileHelper.lastLocation
        // The live location takes priority over profileHelper.lastLocation; with neither, the
        // stored coordinates are left as they are.
        if (userLocation != null || lastLocation != null) {
            val lat = if (userLocation != null) userLocation.latitude else if (lastLocation != null) lastLocation.latitude else 0.0
            val lon = if (userLocation != null) userLocation.longitude else if (lastLocation != null) lastLocation.longitude else 0.0
            val lat_off = Utils.overrideValue(lat)
            val lon_off = Utils.overrideValue(lon)
            this.profileHelper.profile!!.latitude = lat_off
            this.profileHelper.profile!!.longitude = lon_off
        }
        Utils.hideKeyboard(this)
        // When any registered view is invalid, the else branch only shows a toast and nothing is
        // saved.
        if (this.profileConstructor.isDataValid) {
            // Without an upload in this session, the profile must already have a web image.
            if (!this.uploadPhoto) {
                if (this.profileHelper.profile!!.webImage.isEmpty()) {
                    Toast.makeText(
                        this.getContext(),
                        this.getString(R.string.fill_profile),
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
            }

            this.showProgressDialog(this.getString(R.string.wait), "", false)
            try {
                // Copying fields fails with EmptyProfileException when there is no profile; the
                // dialog is closed first so relogin starts from a clean screen.
                this.profileConstructor.save(this.profileHelper.profile)
            } catch (e: EmptyProfileException) {
                this.hideProgressDialog()
                relogin()
                return
            }
            // SaveProfileWorker.save is called and the dialog hidden straight away; the activity
            // does not wait for the save result.
            SaveProfileWorker.save(this)
            this.hideProgressDialog()
            // In the registration flow the photo editing screen opens next and this activity stays
            // in the back stack; otherwise it closes.
            if (this.intent.getBooleanExtra(KEY_REGISTRATION, false)) {
                ActivityEditPhotos.startActivity(this.getContext())
            } else {
                this.finish()
            }
        } else {
            Toast.makeText(
                this.getContext(),
                this.getString(R.string.fill_profile),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        val inflater = menuInflater
        inflater.inflate(R.menu.activity_search_setup_menu, menu)
        return true
    }

    /**
     * Any selected item, whatever its id, runs saveProfile before the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        saveProfile()
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Read only as a boolean flag that defaults to false, so startActivity opens plain edit
         * mode and startActivityRegistration the registration flow.
         */
        private const val KEY_REGISTRATION = "TO_MAIN"

        fun startActivity(ctx: Context) {
            ctx.startActivity(Intent(ctx, EditProfileActivity::class.java))
        }

        fun startActivityRegistration(ctx: Context) {
            val intent = Intent(ctx, EditProfileActivity::class.java)
            intent.putExtra(KEY_REGISTRATION, true)
            ctx.startActivity(intent)
        }
    }
}
