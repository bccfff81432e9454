/*
 * Keeps the signed-in user's profile in memory, backed by PrefHelper storage, and sends account,
 * group, gallery, referral, location and file calls to NetHelper through the request helper,
 * passing each outcome to a Callback. The injected constructor rebuilds the profile from
 * preferences when both a session token and a user id are stored. login stores the session token
 * and certificate, and confirm, getAccount and the save methods hand their replies to
 * result-handler classes that receive this helper. Most profile getters throw
 * EmptyProfileException when no profile is loaded, while several setters and save methods then
 * skip their work. Uploads are resized first and may drive a ProgressDialog, and downloaded files
 * are written to external storage by an AsyncTask and registered with VideoCache and the media
 * store.
 */
package by.zenvelia.uaround.db.profile

import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Context
import android.location.Location
import android.media.MediaScannerConnection
import android.net.ConnectivityManager
import android.os.AsyncTask
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils

import by.zenvelia.uaround.BuildConfig
import by.zenvelia.uaround.R
import by.zenvelia.uaround.UaroundApplication
import by.zenvelia.uaround.db.prefs.PrefHelper
import by.zenvelia.uaround.entity.ApplicationError
import by.zenvelia.uaround.entity.FilesFactory
import by.zenvelia.uaround.entity.GalleryItemEntity
import by.zenvelia.uaround.entity.GroupEntity
import by.zenvelia.uaround.entity.Profile
import by.zenvelia.uaround.entity.WebImage
import by.zenvelia.uaround.entity.message.BodyFile
import by.zenvelia.uaround.entity.purchases.ServerBody
import by.zenvelia.uaround.flawor.toEditRequest
import by.zenvelia.uaround.observer.Observers
import by.zenvelia.uaround.services.LocationTracker
import by.zenvelia.uaround.services.WssManager
import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.DownloadCallback
import by.zenvelia.uaround.task.ExceptionWrapper
import by.zenvelia.uaround.task.NetHelper
import by.zenvelia.uaround.task.ProgressCallback
import by.zenvelia.uaround.task.request
import by.zenvelia.uaround.task.requests.BanRequest
import by.zenvelia.uaround.task.requests.ConfirmRequest
import by.zenvelia.uaround.task.requests.GroupRequest
import by.zenvelia.uaround.task.requests.LocationRequest
import by.zenvelia.uaround.task.requests.LoginRequest
import by.zenvelia.uaround.task.requests.MessageRequest
import by.zenvelia.uaround.task.requests.PhotoDescRequest
import by.zenvelia.uaround.task.requests.ReferralRequest
import by.zenvelia.uaround.task.requests.SettingsRequest
import by.zenvelia.uaround.task.responses.BaseResponse
import by.zenvelia.uaround.task.responses.CityResponse
import by.zenvelia.uaround.task.responses.ConfirmResponse
import by.zenvelia.uaround.task.responses.ContactsResponse
import by.zenvelia.uaround.task.responses.CreateGroupResponse
import by.zenvelia.uaround.task.responses.GroupCommentsResponse
import by.zenvelia.uaround.task.responses.GroupResponse
import by.zenvelia.uaround.task.responses.LoginResponse
import by.zenvelia.uaround.task.responses.PlaceResponse
import by.zenvelia.uaround.task.responses.ReferralResponse
import by.zenvelia.uaround.task.responses.TransactionResponse
import by.zenvelia.uaround.task.responses.UploadFileResponse
import by.zenvelia.uaround.task.responses.UploadResponse
import by.zenvelia.uaround.task.responses.UserResponse
import by.zenvelia.uaround.utils.Constants
import by.zenvelia.uaround.utils.Enums
import by.zenvelia.uaround.utils.SharedPreference
import by.zenvelia.uaround.utils.Utils
import by.zenvelia.uaround.utils.materialfilepicker.utils.FileTypeUtils
import by.zenvelia.uaround.utils.samsung_camera_path.CameraImage
import by.zenvelia.uaround.utils.video_cache.FileCache
import by.zenvelia.uaround.utils.video_cache.VideoCache

import com.google.android.gms.maps.model.LatLng
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.Single

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Calendar
import java.util.HashMap

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus

/**
 * A single injected instance holds the one in-memory profile that every caller sees. Callers read
 * it through the throwing getters below and replace it through initProfile(profile) or the profile
 * setter.
 */
@Singleton
class AppProfileHelper() : ProfileHelper {

    /**
     * Counts login retries made while the server answers OK without a requestToken. It is reset to
     * zero once the retry limit is reached.
     */
    private var connects = 0
    /**
     * The loaded profile, or null when signed out or never restored. Code in this class that must
     * not throw reads this field directly, while the public profile getter throws instead.
     */
    internal var currentProfile : Profile? = null
    /**
     * These fields are assigned only by the injected constructor. The no-argument primary
     * constructor leaves them unset, and reading a lateinit property before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    internal lateinit var preferencesHelper: PrefHelper
    private lateinit var netHelper: NetHelper
    private lateinit var gson: Gson

    /**
     * The dependencies are assigned before initProfile is called, because initProfile reads
     * preferencesHelper. Reversing the order would read an unset lateinit field.
     */
    @Inject
    constructor(context: Context, preferencesHelper: PrefHelper, netHelper: NetHelper, gson: Gson) : this() {
        this.context = context
        this.preferencesHelper = preferencesHelper
        this.netHelper = netHelper
        this.gson = gson
        initProfile()
    }

    /**
     * Nothing is cached here. Every read and write goes straight to PrefHelper, so a token change
     * made elsewhere through preferencesHelper is seen on the next read.
     */
    override var sessionToken : String
    set(token) {
        preferencesHelper.setSessionToken(token)
    }

    get() {
        return preferencesHelper.loadSessionToken()
    }

    /**
     * The type is nullable, but the getter throws EmptyProfileException instead of returning null.
     * Assigning null through the setter clears the profile.
     */
    @get:Throws(EmptyProfileException::class)
    override var profile : Profile?
    get() {
        return currentProfile?:
                throw EmptyProfileException()
    }
    set(profile) {
        currentProfile = profile
    }

    /**
     * Throws both when no profile is loaded and when the loaded profile has a null objectID.
     */
    @get:Throws(EmptyProfileException::class)
    override val currentProfileId : String get() {
        return profile?.objectID?: throw EmptyProfileException()
    }

    /**
     * This getter and the name, email, city and balance getters below all throw when no profile is
     * loaded, rather than returning a default.
     */
    @get:Throws(EmptyProfileException::class)
    override val currentProfileName : String get() {
        return (profile ?: throw EmptyProfileException()).name
    }

    @get:Throws(EmptyProfileException::class)
    override val currentProfileEmail : String get() {
        return (profile ?: throw EmptyProfileException()).email
    }

    @get:Throws(EmptyProfileException::class)
    override val currentProfileCity : String get() {
        return (profile ?: throw EmptyProfileException()).city
    }

    /**
     * Reads the in-memory balance. concatBalance changes this value locally before the server
     * refresh returns.
     */
    @get:Throws(EmptyProfileException::class)
    override val currentProfileBalance : Int get() {
        return (profile ?: throw EmptyProfileException()).balance
    }

    /**
     * Throws when no profile is loaded and also when the loaded profile's gallery is null.
     */
    @get:Throws(EmptyProfileException::class)
    override val gallery : List<GalleryItemEntity> get() {
        return profile?.gallery ?: throw EmptyProfileException()
    }

    /**
     * The getter throws when no profile is loaded, while the setter silently ignores the value in
     * that state.
     */
    @get:Throws(EmptyProfileException::class)
    override var webImage : WebImage
    get() {
        return profile?.webImage ?: throw EmptyProfileException()
    }

    set(webImage) {
        currentProfile?.webImage = webImage
    }

    override fun storeLocation(location: Location) {
        preferencesHelper.saveLastLocation(location)
    }

    /**
     * Read from preferences on every access. Null means no location has been stored.
     */
    override val lastLocation : LatLng? get() {
        return preferencesHelper.getLastLocation()
    }

    /**
     * Requires a non-empty name and email and, in dating builds, an avatar. The name getter throws
     * EmptyProfileException when no profile is loaded, so in that state the caller gets an
     * exception rather than false.
     */
    override fun userReady() : Boolean {
        return (!TextUtils.isEmpty(currentProfileName)) &&
                (!TextUtils.isEmpty(currentProfileEmail)) &&
                checkAvatar()
    }

    /**
     * Unlike userLogged, which checks the stored user id, this checks the in-memory profile. It is
     * therefore false after clearProfile, even while a token is still stored.
     */
    override fun userExist() : Boolean {
        return (!TextUtils.isEmpty(preferencesHelper.loadSessionToken())) &&
                currentProfile != null
    }

    /**
     * Clears stored user data and the in-memory profile. With external = true the WssManager
     * connection is left open, and with false it is closed.
     */
    override fun clearUser(external: Boolean) {
        preferencesHelper.clearUser()
        profile = null
        if (!external) {
            WssManager.getInstance().closeConnection("APP PROFILE")
        }
    }

    /**
     * Drops only the in-memory profile. The session token and stored fields stay, so userLogged
     * still reports true afterwards.
     */
    override fun clearProfile() {
        profile = null
    }

    /**
     * A successful reply goes through LogoutUserResultHandler, and errors reach the callback
     * unchanged. Both outcomes are logged.
     */
    override fun logoutUser(callback: Callback<BaseResponse>) {
        request(netHelper.logout(),
            {
                UaroundApplication.LOG(Enums.LOG_TYPE.DEFAULT, "uaround", "onSuccess from logout: $it")
                LogoutUserResultHandler(callback)(it)
            },
            {
                UaroundApplication.LOG(Enums.LOG_TYPE.DEFAULT, "uaround", "onError from logout: $it")
                callback.onError(it)
            })
    }

    /**
     * Runs once, from the constructor. When userLogged finds both a token and a user id, it
     * rebuilds the profile field by field from preferences and publishes the balance. Otherwise
     * currentProfile stays null.
     */
    private fun initProfile() {
        if (userLogged()) {
            profile = Profile().apply {
                objectID = preferencesHelper.loadUserId()
                name = preferencesHelper.loadUserName()
                email = preferencesHelper.loadUserMail()
                city = preferencesHelper.loadUserCity()
                about = preferencesHelper.loadUserAbout()
                latitude = preferencesHelper.loadUserLat()
                longitude = preferencesHelper.loadUserLon()
                sex = preferencesHelper.loadUserSex()
                birthDate = preferencesHelper.loadUserBirthDate()
                webImage = preferencesHelper.loadUserAvatar()
                gallery = preferencesHelper.loadUserGallery()
                balance = preferencesHelper.loadUserBalance()
            }
            // Published only when a stored user was restored. With no stored user nothing is
            // emitted.
            observeBalance()
        }
    }

    /**
     * Order matters. The profile is set first, because observeBalance reads it through the
     * throwing getter. It is then persisted, so the constructor of a later instance can restore
     * the same values.
     */
    internal fun initProfile(profile: Profile) {
        this.profile = profile
        observeBalance()
        preferencesHelper.saveProfile(profile)
    }

    /**
     * Pushes the current balance into Observers.observerBalance. It is called only right after a
     * profile has been assigned, because the profile getter throws when none is loaded.
     */
    private fun observeBalance() {
        profile?.let { p ->
            Observers.observerBalance.onNext(p.balance)
        }
    }

    /**
     * True only when both the session token and the stored user id are non-empty.
     * TextUtils.isEmpty treats null as empty.
     */
    private fun userLogged(): Boolean {
        if (!TextUtils.isEmpty(preferencesHelper.loadSessionToken()))
            if (!TextUtils.isEmpty(preferencesHelper.loadUserId()))
                return true
        return false
    }

    /**
     * In dating builds an avatar is required, and an empty or null webImage counts as no avatar.
     * Other builds always pass this check.
     */
    private fun checkAvatar() : Boolean {
        if (BuildConfig.IS_DATING) {
            return profile?.webImage?.isEmpty()?.not()?:false
        } else {
            return true
        }
    }

    /**
     * Only the status string "noauth" triggers the sign-out path. Every other status leaves state
     * untouched and never runs action.
     */
    internal fun checkAuth(body: BaseResponse, action: () -> Unit) {
        when(body.status) {
            "noauth" -> checkAuth(action)
        }
    }

    /**
     * Clears the user and closes the socket connection, then runs action only while
     * UaroundApplication.isRunning is true. When the application is not running, the sign-out
     * still happens but action is skipped.
     */
    internal fun checkAuth(action: () -> Unit) {
        UaroundApplication.LOG(Enums.LOG_TYPE.DEFAULT, "uaround", "No profile--> you were disconnected, LOGOUT")
        clearUser(false)
        if (UaroundApplication.isRunning) {
            action()
        }
    }

    /**
     * Converts the flag to 1 or 0 for SettingsRequest. On success the new value is saved locally,
     * and on failure the opposite value is saved; for example, a failed attempt to enable search
     * stores false.
     */
    override fun setSearchable(searchable: Boolean, callback: Callback<BaseResponse>) {
        val v = if (searchable) 1 else 0
        request(netHelper.setSearchable(SettingsRequest(v)), {
            preferencesHelper.setUserEnableSearch(searchable)
            callback.onSuccess(it)
        }, {
            preferencesHelper.setUserEnableSearch(!searchable)
            callback.onError(it)
        })
    }

    /**
     * Sends 1 only if the user enabled search locally and the build allows public search,
     * otherwise 0. In dating builds with a known tracker location, the location is sent next.
     * Otherwise an empty BaseResponse keeps the chain emitting, so ProceedSuccessHandler still
     * runs. A failure in either request goes to ProceedErrorHandler.
     */
    internal fun proceed(callback: Callback<BaseResponse>) {
        val value = (if (preferencesHelper.loadUserEnableSearch() && BuildConfig.SHOW_ME_IN_PUBLIC_SEARCH_V) 1 else 0)
        // The location step starts only after the settings request emits, because it is chained
        // with flatMap. A failed settings request therefore skips the location request.
        request(netHelper.setSearchable(SettingsRequest(value)).flatMap {
            val locationInstance = LocationTracker.getInstance()
            val location = locationInstance.location
            if (BuildConfig.IS_DATING && location != null) {
                netHelper.setLocation(LocationRequest(location.latitude, location.longitude))
            } else Observable.just(BaseResponse())
        },{
            ProceedSuccessHandler(callback)(it)
        },{
            ProceedErrorHandler(callback)(it)
        })
    }

    /** API */

    override fun login(phone : String, token: String?, callback: Callback<LoginResponse>) {
        // An absent token is sent as an empty string.
        request(netHelper.login(LoginRequest(phone, token ?: "")),
            {
                // Takes the Authorization header with the "Bearer " prefix removed, so "Bearer
                // abc" becomes "abc". A missing response or header yields an empty string.
                val authToken = (it.response()?.headers()?.get("Authorization")?.replace("Bearer ",""))?: ""
                val respbody = it.response()?.body()
                if (respbody != null) {
                    if (respbody.status == "OK") {
                        // An OK reply without a requestToken triggers a fresh login. Retries are
                        // allowed while the counter is 0 to 3, so up to four retries follow the
                        // first call. A fifth such reply resets the counter and reports an error.
                        if (TextUtils.isEmpty(respbody.requestToken)) {
                            if (connects <= 3) {
                                connects++
                                login(phone, token, callback)
                            } else {
                                connects = 0
                                callback.onError(ExceptionWrapper())
                            }
                        } else {
                            // The certificate (empty when absent) and the token are stored in both
                            // PrefHelper and SharedPreference before the callback runs. Code
                            // reacting to onSuccess can therefore already read them.
                            preferencesHelper.setCryptCert(respbody.cert?:"")
                            preferencesHelper.setSessionToken(authToken)
                            SharedPreference.getInstance().authToken = authToken
                            // A non-empty register field marks a first registration, and the
                            // first-registration and welcome-dialog flags are set. Otherwise only
                            // the welcome flags are cleared, and the first-registration flag keeps
                            // its earlier value.
                            if (!TextUtils.isEmpty(respbody.register)) {
                                SharedPreference.getInstance().isFirstReg = true
                                SharedPreference.getInstance().setShowUArWelcomeDialog(true)
                                preferencesHelper.setUserFirstReg(true)
                                preferencesHelper.setDialogFlagWelcome(true)
                            } else {
                                SharedPreference.getInstance().setShowUArWelcomeDialog(false)
                                preferencesHelper.setDialogFlagWelcome(false)
                            }
                            callback.onSuccess(respbody)
                        }
                    } else {
                        // A non-OK status is passed on inside the wrapper together with the reply
                        // body.
                        callback.onError(ExceptionWrapper(respbody))
                    }
                } else {
                    callback.onError(ExceptionWrapper())
                }
            },
            {
                callback.onError(it)
            })
    }

    override fun confirm(code : String, token: String?, callback: Callback<ConfirmResponse>) {
        request(netHelper.confirm(
            ConfirmRequest(code, token?:"")),
            {
                // The handler receives this helper as well as the callback.
                ConfirmResultHandler(this, callback)(it)
            },
            {
                callback.onError(it)
            })
    }

    override fun getAccount(mode: Int, callback: Callback<BaseResponse>) {
        request(netHelper.getAccountData(mode),
            {
                // Before the handler runs, name and about in the in-memory profile are reset from
                // preferences. Any in-memory edits to those two fields that were not persisted are
                // replaced by the stored values.
                if (it.status == "OK") {
                    currentProfile?.let {pr ->
                        pr.name = preferencesHelper.loadUserName()
                        pr.about = preferencesHelper.loadUserAbout()
                    }
                }
                // The handler gets this helper and the mode. It is called for every status, not
                // only OK.
                AppProfileHelperGetAccountResponse(this, mode, callback)(it)
            },
            {
                callback.onError(it)
            })
    }

    /**
     * Changes the in-memory profile before the request, so local values stay changed even if the
     * request fails. When no profile is loaded, nothing is sent and the callback is never called.
     */
    override fun saveBySocial(name: String, day: Int, month: Int, year: Int, city: String?, about : String?, sex: Int, callback: Callback<BaseResponse>){

        currentProfile?.let { p ->

            p.name = name
            // A zero in any of day, month or year leaves birthDate unchanged. month counts from 1
            // and Calendar.MONTH from 0.
            if (day != 0 && month != 0 && year != 0){
                p.birthDate.set(Calendar.DAY_OF_MONTH, day)
                p.birthDate.set(Calendar.MONTH, month - 1)
                p.birthDate.set(Calendar.YEAR, year)
            }
            // The city is taken only when something remains after removing Constants.NON_CHAR
            // matches and both stored coordinates are non-zero. For example, with latitude 0.0 the
            // new city is ignored.
            if (city != null && city.replace(Regex(Constants.NON_CHAR), Constants.EMPTY).isNotEmpty()
                && p.latitude != 0.0 && p.longitude != 0.0) {
                p.city = city
            }
            if (about != null) {
                p.about = about
            }
            p.sex = sex


            // During first registration the device's last known location is sent with the edit.
            // The first-registration flag is cleared only when a location was found, so a later
            // save tries again.
            var location: Location? = null
            if (preferencesHelper.loadUserFirstReg()) {
                location = Utils.getLastKnownLocation(UaroundApplication.getInstance())
                if (location != null) {
                    preferencesHelper.setUserFirstReg(false)
                }
            }

            // p.toEditRequest gets the location found above, or null when none was found or the
            // first-registration flag is off.
            request(netHelper.editAccount(p.toEditRequest(location)),
                {
                    // On OK the account is reloaded with mode 1, and that reload's result is what
                    // the caller receives. Any other status is handed to onSuccess unchanged, not
                    // to onError.
                    if (it.status == "OK") {
                        getAccount(1, object : Callback<BaseResponse> {
                            override fun onSuccess(response: BaseResponse) {
                                callback.onSuccess(response)
                            }

                            override fun onError(error: ExceptionWrapper) {
                                callback.onError(error)
                            }
                        })
                    } else {
                        callback.onSuccess(it)
                    }
                },
                {
                    callback.onError(it)
                })
        }
    }

    /**
     * Persists the in-memory profile without contacting the server. Does nothing when no profile
     * is loaded.
     */
    override fun saveCurrentLocal(){
        currentProfile?.let { p ->
            preferencesHelper.saveProfile(p)
        }
    }

    /**
     * Reads the stored group and adjusts the returned object. Every type except MINE_NOT_CREATED
     * becomes MINE, and the author is set from the group's profile. These changes are not written
     * back here.
     */
    override var myGroup : GroupEntity?
    get() {
        val group = preferencesHelper.loadUserGroup()
        if (group.groupType != Enums.GROUP_TYPE.MINE_NOT_CREATED) {
            group.groupType = Enums.GROUP_TYPE.MINE
        }
        group.setAuthor(group.profile)
        return group
    }

    set(myGroup) {
        // Stores the group as given. The type and author adjustments happen only in the getter.
        preferencesHelper.setUserGroup(myGroup)
    }

    /**
     * Uses the same first-registration location rule as saveBySocial. With no profile loaded, the
     * callback gets an error with code 801 instead of a request being sent.
     */
    override fun saveCurrent(callback: Callback<BaseResponse>){
        currentProfile?.let { p ->
            var location: Location? = null
            if (preferencesHelper.loadUserFirstReg()) {
                location = Utils.getLastKnownLocation(UaroundApplication.getInstance())
                if (location != null) {
                    preferencesHelper.setUserFirstReg(false)
                }
            }
            request(netHelper.editAccount(p.toEditRequest(location)),
                {
                    SaveCurrentResultHandler(this, callback)(it)
                },
                {
                    callback.onError(it)
                })
        } ?: callback.onError(ExceptionWrapper("Empty profile", 801))
    }

    /**
     * Adds value to the local balance at once, so a negative value subtracts. It then requests the
     * account with mode 1. Does nothing when no profile is loaded.
     */
    override fun concatBalance(value: Int){
        currentProfile?.let { p ->
            if (value > 0) {
                // Crashlytics gets a breadcrumb and the amount. Zero and negative changes are not
                // logged.
                FirebaseCrashlytics.getInstance().log("increased balance")
                FirebaseCrashlytics.getInstance().setCustomKey("balance increased by", value)
            }
            p.balance = p.balance + value
            // refreshes the account from the server, the result is not used here
            getAccount(1, object : Callback<BaseResponse> {
                override fun onSuccess(response: BaseResponse) {
                }

                override fun onError(error: ExceptionWrapper) {
                }
            })
        }
    }

    /**
     * Returns the certificate saved by login.
     */
    override fun loadCert(): String {
        return preferencesHelper.loadCryptCert()
    }

    /**
     * Like most request methods below, this forwards the NetHelper result or error to the callback
     * unchanged.
     */
    override fun createGroup(group : GroupRequest, callback: Callback<CreateGroupResponse>){
        request(netHelper.createGroup(group),
            {
                callback.onSuccess(it)
            },
            {
                callback.onError(it)
            })
    }

    override fun createTempGroup(callback: Callback<BaseResponse>) {
        request(netHelper.createTempGroup(),
            {
                callback.onSuccess(it)
            },
            {
                callback.onError(it)
            })
    }

    override fun deleteGroup(callback: Callback<BaseResponse>){
        request(netHelper.deleteGroup(),
            {
                callback.onSuccess(it)
            },
            {
                callback.onError(it)
            })
    }

    override fun makePayment(body: ServerBody, callback: Callback<TransactionResponse>){
        request(netHelper.makePayment(body),
            {
                MakePaymentResultHandler(callback)(it)
            },
            {
                callback.onError(it)
            })
    }

    override fun insertToBanList(body: BanRequest, callback: Callback<BaseResponse>) {
        request(netHelper.insertToBanList(body),
            {
                callback.onSuccess(it)
            },
            {
                callback.onError(it)
            })
    }

    override fun getUser(id: String, callback: Callback<UserResponse>) {
        request(netHelper.getUser(id),
            {
                callback.onSuccess(it)
            },
            {
                callback.onError(it)
            })
    }

    /**
     * Unlike most methods here, this returns the Observable itself instead of routing it through
     * request and a callback.
     */
    override fun getUsers(map: HashMap<String, String>): Observable<UserResponse> {
        return netHelper.getUsers(map)
    }

    /**
     * Sends the location first and fetches nearby users only after that call emits. If setting the
     * location fails, the list is never requested and the error reaches the callback.
     */
    override fun getUsersNear(location: Location, callback: Callback<UserResponse>) {
        request(netHelper.setLocation(LocationRequest(location.latitude, location.longitude)).flatMap {
            netHelper.getUsersNear()
        },{
            callback.onSuccess(it)
        },{
            callback.onError(it)
        })
    }

    override fun getGroup(id: Int, callback: Callback<GroupResponse>) {
        request(netHelper.getGroup(id),
            {
                callback.onSuccess(it)
            },
            {
                callback.onError(it)
            })
    }

    override fun getGroupComments(id: Int, message: String?, callback: Callback<GroupCommentsResponse>) {
        // message is passed on as given, including null.
        request(netHelper.getGroupComments(id, message),
            {
                callback.onSuccess(it)
            },
            {
                callback.onError(it)
            })
    }

    override fun subscribeToGroup(group: Int, callback: Callback<BaseResponse>) {
        request(netHelper.subscribeToGroup(group),
            {
                callback.onSuccess(it)
            },
            {
                callback.onError(it)
            })
    }

    override fun unsubscribeToGroup(group: Int, callback: Callback<BaseResponse>) {
        request(netHelper.unsubscribeToGroup(group),
            {
                callback.onSuccess(it)
            },
            {
                callback.onError(it)
            })
    }

    override fun deleteMsgFromGroup(group: Int, message: String, callback: Callback<BaseResponse>) {
        request(netHelper.deleteMsgFromGroup(group, message),
            {
                callback.onSuccess(it)
            },
            {
                callback.onError(it)
            })
    }

    override fun postMsgToGroup(group: Int, body: MessageRequest, callback: Callback<BaseResponse>) {
        request(netHelper.postMsgToGroup(group, body),
            {
                callback.onSuccess(it)
            },
            {
                callback.onError(it)
            })
    }

    /**
     * Resizes and rotates the image first, and a null result means an error with no upload. The
     * optional dialog runs from 0 to 100. It is dismissed when the truncated progress equals 100,
     * which can be before the success or error callback runs.
     */
    override fun postPhotoToGroup(progressDialog: ProgressDialog?, file: File, callback: Callback<UploadResponse>) {
        val cfile = CameraImage(context, file.path)
        val resizedFile = cfile.resizeAndRotateFileToServer()
        if (resizedFile != null){
            progressDialog?.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            progressDialog?.setMessage(context.getString(R.string.file_uploading))
            progressDialog?.isIndeterminate = false
            progressDialog?.max = 100
            progressDialog?.show()
            request(netHelper.postPhotoToGroup(resizedFile, {
                if (progressDialog != null) {
                    // Progress arrives as a Float and is truncated, so 99.6 shows as 99.
                    progressDialog.progress = it.toInt()
                    if (it.toInt() == 100) {
                        if (progressDialog.isShowing) {
                            progressDialog.dismiss()
                        }
                    }
                }
            }),
                {
                    callback.onSuccess(it)
                },
                {
                    callback.onError(it)
                })
        } else {
            callback.onError(ExceptionWrapper("Cannot create resized file"))
        }
    }


    /**
     * Same flow as postPhotoToGroup, sending to the group gallery request.
     */
    override fun postPhotoToGroupGallery(progressDialog: ProgressDialog?, file: File, callback: Callback<UploadResponse>){
        val cfile = CameraImage(context, file.path)
        val resizedFile = cfile.resizeAndRotateFileToServer()
        if (resizedFile != null) {
            progressDialog?.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            progressDialog?.setMessage(context.getString(R.string.file_uploading))
            progressDialog?.isIndeterminate = false
            progressDialog?.max = 100
            progressDialog?.show()
            request(netHelper.postPhotoToGroupGallery(resizedFile, {
                if (progressDialog != null) {
                    progressDialog.progress = it.toInt()
                    if (it.toInt() == 100) {
                        if (progressDialog.isShowing) {
                            progressDialog.dismiss()
                        }
                    }
                }
            }),
                {
                    callback.onSuccess(it)
                },
                {
                    callback.onError(it)
                })
        } else {
            callback.onError(ExceptionWrapper("Cannot create resized file"))
        }
    }



    /**
     * Same flow as postPhotoToGroup, sending to the user gallery request.
     */
    override fun postPhotoToUserGallery(progressDialog: ProgressDialog?, file: File, callback: Callback<UploadResponse>) {
        val cfile = CameraImage(context, file.path)
        val resizedFile = cfile.resizeAndRotateFileToServer()
        if (resizedFile != null) {
            progressDialog?.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            progressDialog?.setMessage(context.getString(R.string.file_uploading))
            progressDialog?.isIndeterminate = false
            progressDialog?.max = 100
            progressDialog?.show()
            request(netHelper.postPhotoToUserGallery(resizedFile, {
                if (progressDialog != null) {
                    progressDialog.progress = it.toInt()
                    if (it.toInt() == 100) {
                        if (progressDialog.isShowing) {
                            progressDialog.dismiss()
                        }
                    }
                }
            }),
                {
                    callback.onSuccess(it)
                },
                {
                    callback.onError(it)
                })
        } else {
            callback.onError(ExceptionWrapper("Cannot create resized file"))
        }
    }

    /**
     * Same flow as postPhotoToGroup, sending to the group avatar request.
     */
    override fun postPhotoToGroupAvatar(progressDialog: ProgressDialog?, file: File, callback: Callback<UploadResponse>) {
        val cfile = CameraImage(context, file.path)
        val resizedFile = cfile.resizeAndRotateFileToServer()
        if (resizedFile != null) {
            progressDialog?.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            progressDialog?.setMessage(context.getString(R.string.file_uploading))
            progressDialog?.isIndeterminate = false
            progressDialog?.max = 100
            progressDialog?.show()
            request(netHelper.postPhotoToGroupAvatar(resizedFile, {
                if (progressDialog != null) {
                    progressDialog.progress = it.toInt()
                    if (it.toInt() == 100) {
                        if (progressDialog.isShowing) {
                            progressDialog.dismiss()
                        }
                    }
                }
            }),
                {
                    callback.onSuccess(it)
                },
                {
                    callback.onError(it)
                })
        } else {
            callback.onError(ExceptionWrapper("Cannot create resized file"))
        }
    }

    /**
     * Same flow as postPhotoToGroup, sending to the group background request.
     */
    override fun postPhotoToGroupBg(progressDialog: ProgressDialog?, file: File, callback: Callback<UploadResponse>) {
        val cfile = CameraImage(context, file.path)
        val resizedFile = cfile.resizeAndRotateFileToServer()
        if (resizedFile != null){
            progressDialog?.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            progressDialog?.setMessage(context.getString(R.string.file_uploading))
            progressDialog?.isIndeterminate = false
            progressDialog?.max = 100
            progressDialog?.show()
            request(netHelper.postPhotoToGroupBg(resizedFile, {
                if (progressDialog != null) {
                    progressDialog.progress = it.toInt()
                    if (it.toInt() == 100) {
                        if (progressDialog.isShowing) {
                            progressDialog.dismiss()
                        }
                    }
                }
            }),
                {
                    callback.onSuccess(it)
                },
                {
                    callback.onError(it)
                })
        } else {
            callback.onError(ExceptionWrapper("Cannot create resized file"))
        }
    }

    /**
     * Uses the same resize step as the other photo uploads, but no dialog is involved. Progress
     * goes to callback.onProgress as a truncated integer, so 42.7 becomes 42.
     */
    override fun postPhotoContact(file: File, callback: ProgressCallback<UploadResponse>) {
        val cfile = CameraImage(context, file.path)
        val resizedFile = cfile.resizeAndRotateFileToServer()
        if (resizedFile != null) {
            request(netHelper.postPhotoContact(resizedFile, {
                    callback.onProgress(it.toInt())
            }),
                {
                    callback.onSuccess(it)
                },
                {
                    callback.onError(it)
                })
        } else {
            callback.onError(ExceptionWrapper("Cannot create resized file"))
        }
    }

    /**
     * Checks the size limit for the current network before uploading. Each rejection calls onError
     * once and clears doUpload, so the request is skipped.
     */
    override fun postFileToServer(file: File, type: FilesFactory.MIME_TYPE, callback: ProgressCallback<UploadFileResponse>){
        var doUpload = true
        if (Utils.isWifiAvailable(context)) {
            // Wi-Fi uses FILE_MAX_WIFI_SIZE. Mobile uses VIDEO_MAX_E for subtype "edge" and
            // VIDEO_MAX_LTE for every other subtype. With no connected mobile network, onError
            // fires without posting an ApplicationError.
            if (file.length() > Constants.FILE_MAX_WIFI_SIZE) {
                doUpload = false
                // The Wi-Fi check posts ApplicationError(2281), while both mobile checks post
                // ApplicationError(2282).
                EventBus.getDefault().post(ApplicationError(2281))
                callback.onError(ExceptionWrapper())
            }
        } else {

            // If getSystemService returns null or another type, the safe cast leaves info null and
            // the upload is refused.
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val info =
                connectivityManager?.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            if (info != null && info.isConnected) {
                // subtypeName is compared in lower case, so "EDGE" and "edge" both take the stricter
                // limit.
                when(info.subtypeName.lowercase()) {
                    "edge" -> {
                        if (file.length() > Constants.VIDEO_MAX_E) {
                            doUpload = false
                            EventBus.getDefault().post(ApplicationError(2282))
                            callback.onError(ExceptionWrapper())
                        }
                    }

                    //lte
                    else -> {
                        if (file.length() > Constants.VIDEO_MAX_LTE) {
                            doUpload = false
                            EventBus.getDefault().post(ApplicationError(2282))
                            callback.onError(ExceptionWrapper())
                        }
                    }
                }
            } else {
                doUpload = false
                callback.onError(ExceptionWrapper())
            }
        }
        // Progress goes through PostFileProgressHandler. Success goes through
        // PostFileSuccessHandler, which also receives the MIME type and the file.
        if (doUpload){
            request(netHelper.postFileToServer(file, {
                PostFileProgressHandler(callback)(it)
            }),
                {
                    PostFileSuccessHandler(type, file, callback)(it)
                },
                {
                    callback.onError(it)
                })
        }
    }

    /**
     * Same resize and dialog flow as postPhotoToGroup, sending to the avatar request.
     */
    override fun postPhotoAvatar(progressDialog: ProgressDialog, file: File, callback: Callback<UploadResponse>) {
        val cfile = CameraImage(context, file.path)
        val resizedFile = cfile.resizeAndRotateFileToServer()
        if (resizedFile != null) {
            progressDialog?.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            progressDialog?.setMessage(context.getString(R.string.file_uploading))
            progressDialog?.isIndeterminate = false
            progressDialog?.max = 100
            progressDialog?.show()
            request(netHelper.postPhotoAvatar(resizedFile, {
                if (progressDialog != null) {
                    progressDialog.progress = it.toInt()
                    if (it.toInt() == 100) {
                        if (progressDialog.isShowing) {
                            progressDialog.dismiss()
                        }
                    }
                }
            }),
                {
                    callback.onSuccess(it)
                },
                {
                    callback.onError(it)
                })
        } else {
            callback.onError(ExceptionWrapper("Cannot create resized file"))
        }
    }

    /**
     * Passes the file straight on with no resize step, and returns the Single instead of using a
     * callback.
     */
    override fun postPhotoAvatarSingle(file: File, f: (Float) -> Unit): Single<UploadResponse> {
        return  netHelper.postPhotoAvatarSingle(file, f)
    }

    /**
     * Applies the same network size limits as the ProgressCallback overload, but drives a dialog.
     * A rejected file never shows the dialog.
     */
    override fun postFileToServer(progressDialog: ProgressDialog, file: File, type: FilesFactory.MIME_TYPE, callback: Callback<UploadFileResponse>){

        var doUpload = true
        if (Utils.isWifiAvailable(context)) {
            if (file.length() > Constants.FILE_MAX_WIFI_SIZE) {
                doUpload = false
                EventBus.getDefault().post(ApplicationError(2281))
                callback.onError(ExceptionWrapper())
            }
        } else {

            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val info =
                connectivityManager?.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            if (info != null && info.isConnected) {
                when(info.subtypeName.lowercase()) {
                    "edge" -> {
                        if (file.length() > Constants.VIDEO_MAX_E) {
                            doUpload = false
                            EventBus.getDefault().post(ApplicationError(2282))
                            callback.onError(ExceptionWrapper())
                        }
                    }

                    //lte
                    else -> {
                        if (file.length() > Constants.VIDEO_MAX_LTE) {
                            doUpload = false
                            EventBus.getDefault().post(ApplicationError(2282))
                            callback.onError(ExceptionWrapper())
                        }
                    }
                }
            } else {
                doUpload = false
                callback.onError(ExceptionWrapper())
            }
        }
        if (doUpload){
            // The dialog is configured only after the limits pass, and progress is reset to 0 so a
            // reused dialog starts empty.
            progressDialog?.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            progressDialog?.setMessage(context.getString(R.string.file_uploading))
            progressDialog?.isIndeterminate = false
            progressDialog?.max = 100
            progressDialog?.progress = 0
            progressDialog?.show()
            request(netHelper.postFileToServer(file, {
                if (progressDialog != null) {
                    progressDialog.progress = it.toInt()
                    if (it.toInt() == 100) {
                        if (progressDialog.isShowing) {
                            progressDialog.dismiss()
                        }
                    }
                }
            }),
                {
                    // Both the success and error handlers receive the dialog along with the
                    // callback.
                    PostFileDismissingSuccessHandler(type, file, progressDialog, callback)(it)
                },
                {
                    PostFileDismissingErrorHandler(progressDialog, callback)(it)
                })
        }
    }

    override fun editPhotoDesc(id: Int, body: PhotoDescRequest, callback: Callback<BaseResponse>){
        request(netHelper.editPhotoDesc(id, body),
            {
                callback.onSuccess(it)
            },
            {
                callback.onError(it)
            })
    }

    override fun deletePhotoFromGallery(id: Int, callback: Callback<BaseResponse>){
        request(netHelper.deletePhotoFromGallery(id),
            {
                callback.onSuccess(it)
            },
            {
                callback.onError(it)
            })
    }

    override fun deletePhotoFromGroupGallery(id: Int, callback: Callback<BaseResponse>){
        request(netHelper.deletePhotoFromGroupGallery(id),
            {
                callback.onSuccess(it)
            },
            {
                callback.onError(it)
            })
    }

    override fun getMyReferrals(callback: Callback<ReferralResponse>){
        request(netHelper.getMyReferrals(),
            {
                callback.onSuccess(it)
            },
            {
                callback.onError(it)
            })
    }

    override fun getUserReferrals(id: String, callback: Callback<ReferralResponse>){
        request(netHelper.getUserReferrals(id),
            {
                callback.onSuccess(it)
            },
            {
                callback.onError(it)
            })
    }

    override fun acceptInvitation(body: ReferralRequest, callback: Callback<BaseResponse>){
        request(netHelper.acceptInvitation(body),
            {
                callback.onSuccess(it)
            },
            {
                callback.onError(it)
            })
    }

    override fun getContacts(body: RequestBody, callback: Callback<ContactsResponse>){
        request(netHelper.getContacts(body),
            {
                callback.onSuccess(it)
            },
            {
                callback.onError(it)
            })
    }

    override fun getCities(url: String, callback: Callback<CityResponse>){
        request(netHelper.getCities(url),
            {
                callback.onSuccess(it)
            },
            {
                callback.onError(it)
            })
    }

    override fun getPlace(url: String, callback: Callback<PlaceResponse>){
        request(netHelper.getPlace(url),
            {
                callback.onSuccess(it)
            },
            {
                callback.onError(it)
            })
    }

    /**
     * A null location is logged and reported as an error without sending any request.
     */
    override fun setLocation(location: Location?, callback: Callback<BaseResponse>){
        if (location != null) {
            request(netHelper.setLocation(LocationRequest(location.latitude, location.longitude)),
                {
                    callback.onSuccess(it)
                },
                {
                    callback.onError(it)
                })
        } else {
            UaroundApplication.LOG(Enums.LOG_TYPE.MESSAGE_SERVICE, "COORD", "location==null, cant send it")
            callback.onError(ExceptionWrapper(Exception("location==null")))
        }
    }

    /**
     * Local flag only. Unlike setSearchable, this does not contact the server.
     */
    override var isSearchableInLocal : Boolean
    get() {
        return preferencesHelper.loadUserEnableSearch()
    }

    set(value) {
        preferencesHelper.setUserEnableSearch(value)
    }

    /**
     * Local flag only, read from and written to preferences.
     */
    override fun isSeenInLocal(): Boolean {
        return preferencesHelper.loadUserEnableSeen()
    }

    override fun setSeenInLocal(value: Boolean) {
        preferencesHelper.setUserEnableSeen(value)
    }

    /**
     * Writes the downloaded body into the app's external "downloads" folder, naming it with the
     * current time in milliseconds and a .png extension. The write runs inside fromCallable, so it
     * happens only when the chain runs.
     */
    override fun downloadImage(url: String, callback: Callback<File>){
        request(netHelper.downloadImage(url).flatMap {
            Observable.fromCallable {
                val wmImage = UaroundApplication.getInstance().getExternalFilesDir("downloads")
                val file = File(wmImage, System.currentTimeMillis().toString() + ".png")
                // If a file with the same millisecond name already exists, nothing is written and
                // that existing file is emitted.
                if (!file.exists()) {
                    try {
                        file.createNewFile()
                        val ins = it.byteStream()
                        val out = file.outputStream()
                        ins?.copyTo(out)
                        ins?.close()
                        out.close()
                    } catch (e: IOException) {
                        // the file is handed over even when writing failed
                    }
                }
                file
            }
        },
            {
                callback.onSuccess(it)
            },
            {
                callback.onError(it)
            })
    }

    /**
     * On success the body goes to WriteResponseBodyToDisk, which marks the VideoCache download
     * completed and calls the callback later. On error the VideoCache download is marked completed
     * here, before the error is reported.
     */
    override fun downloadFile(url: BodyFile, callback: Callback<Boolean>, callback2: DownloadCallback<Int>) {
        request(netHelper.downloadFile(url.urlToFile, callback2),
            {
                // execute starts the AsyncTask and returns at once, so this lambda finishes before
                // the file is written.
                WriteResponseBodyToDisk(url, callback, it).execute()
            },
            {
                VideoCache.get().downloadCompletedNew(url.urlToFile)
                callback.onError(it)
            })
    }

    /**
     * An AsyncTask that copies a downloaded body to external storage in the background.
     * Afterwards, on the main thread, it registers the file with VideoCache and the media store
     * and reports success.
     */
    class WriteResponseBodyToDisk(val url: BodyFile, val callback0: Callback<Boolean>, val body: ResponseBody): AsyncTask<Void, Int, String>() {

        /**
         * Chooses /UAround/Videos/ when FileTypeUtils classes the extension as VIDEO, and
         * /UAround/Files/ otherwise, creating the folder when needed. For example, for name "clip"
         * and ext "mp4", when clip.mp4 and clip(1).mp4 already exist the result is clip(2).mp4.
         */
        private fun calculateFile(fileName: BodyFile) : File{
            val b = StringBuilder(Environment.getExternalStorageDirectory().toString() + "")
            val type = FileTypeUtils.getFileTypeByExt(fileName.ext)
            type?.let { t ->
                when (t) {
                    FileTypeUtils.FileType.VIDEO -> {
                        b.append("/UAround/Videos/")
                    }
                    else -> {
                        b.append("/UAround/Files/")
                    }
                }
            } ?: run {
                b.append("/UAround/Files/")
            }
            val file = File(b.toString())
            file.mkdirs()
            // append "(n)" until the name is free
            var i = 0
            var result: File
            do {
                // The first try has no suffix, and later tries add (1), (2) and so on.
                val name = if (i > 0) "(${i})" else ""
                result = File(file, fileName.fileName + name + "." + fileName.ext)
                i ++
            } while (result.exists())
            // The canonical-path check rejects a name that resolves outside the chosen folder,
            // such as one containing "../". The IOException leads doInBackground to return null.
            val basePath = file.canonicalPath + File.separator
            if (!result.canonicalPath.startsWith(basePath)) {
                throw IOException("Invalid file name")
            }
            return result
        }

        /**
         * Copies until read returns -1, then returns the absolute path. Any IOException, whether
         * from choosing the name or from copying, yields null. Both streams are closed in finally
         * however the copy ends.
         */
        override fun doInBackground(vararg params: Void?): String? {
            try {
                var inputStream: InputStream? = null
                var outputStream: OutputStream? = null
                val file = calculateFile(url)
                try {
                    val fileReader = ByteArray(4096)
                    inputStream = body.byteStream()
                    outputStream = FileOutputStream(file)
                    while (true) {
                        // inputStream was assigned just above, so the !! cannot fail here.
                        val read = inputStream!!.read(fileReader)
                        if (read == -1) {
                            break
                        }
                        outputStream.write(fileReader, 0, read)
                    }
                    outputStream.flush()
                    return file.absolutePath
                } catch (e: IOException) {
                    return null
                } finally {
                    inputStream?.close()
                    outputStream?.close()
                }
            } catch (e: IOException) {
                return null
            }
        }

        /**
         * A null result only marks the VideoCache download completed and returns. callback0 is not
         * called in that case.
         */
        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            result?:run{
                VideoCache.get().downloadCompletedNew(url.urlToFile)
                return
            }
            // Records the source URL, local path and current time in VideoCache before the media
            // store hears of the file.
            val cache = FileCache().apply {
                lastUsed = System.currentTimeMillis()
                url = this@WriteResponseBodyToDisk.url.urlToFile
                path = result
            }
            VideoCache.get().addVideoCache(cache)
            // The media store row carries the current time, MIME type video/mp4 and the file path.
            // Any exception from the insert is ignored, and the file is still handed to the media
            // scanner.
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
            values.put(MediaStore.Images.Media.MIME_TYPE, "video/mp4")
            values.put(MediaStore.MediaColumns.DATA, cache.path)
            try {
                UaroundApplication.getInstance().contentResolver.insert(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
            } catch (e: Exception) {
            }

            // The null arguments mean no MIME types are given and no completion listener is set.
            MediaScannerConnection.scanFile(UaroundApplication.getInstance(), arrayOf(cache.path), null, null)

            // The download is marked completed only after the cache entry is added. Then callback0
            // receives true.
            VideoCache.get().downloadCompletedNew(url.urlToFile)

            callback0.onSuccess(true)
        }
    }
}
