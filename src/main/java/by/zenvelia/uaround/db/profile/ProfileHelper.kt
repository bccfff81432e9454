/*
 * Declares the contract for the current user's profile state and the server calls built around it.
 * The profile, the session token, the search and seen flags and the last location are exposed as
 * properties or function pairs, and the profile-derived getters declare EmptyProfileException.
 * Most server operations are asynchronous and report through a Callback, ProgressCallback or
 * DownloadCallback. getUsers returns an Observable and postPhotoAvatarSingle returns a Single
 * instead.
 */
package by.zenvelia.uaround.db.profile

import android.app.ProgressDialog
import android.location.Location

import by.zenvelia.uaround.entity.FilesFactory
import by.zenvelia.uaround.entity.GalleryItemEntity
import by.zenvelia.uaround.entity.GroupEntity
import by.zenvelia.uaround.entity.Profile
import by.zenvelia.uaround.entity.WebImage
import by.zenvelia.uaround.entity.message.BodyFile
import by.zenvelia.uaround.entity.purchases.ServerBody
import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.DownloadCallback
import by.zenvelia.uaround.task.ProgressCallback
import by.zenvelia.uaround.task.requests.BanRequest
import by.zenvelia.uaround.task.requests.GroupRequest
import by.zenvelia.uaround.task.requests.MessageRequest
import by.zenvelia.uaround.task.requests.PhotoDescRequest
import by.zenvelia.uaround.task.requests.ReferralRequest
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

import com.google.android.gms.maps.model.LatLng

import io.reactivex.Observable
import io.reactivex.Single

import java.io.File
import java.util.HashMap

import okhttp3.RequestBody

interface ProfileHelper {

    @get:Throws(EmptyProfileException::class)
    var profile: Profile?

    var myGroup: GroupEntity?

    @get:Throws(EmptyProfileException::class)
    var webImage: WebImage

    fun clearUser(external: Boolean)

    fun clearProfile()

    /**
     * These getters, like gallery and currentProfileBalance below, declare EmptyProfileException.
     * Every one may return null except currentProfileBalance, which is a non-null Int.
     */
    @get:Throws(EmptyProfileException::class)
    val currentProfileId: String?

    @get:Throws(EmptyProfileException::class)
    val currentProfileName: String?

    @get:Throws(EmptyProfileException::class)
    val currentProfileEmail: String?

    @get:Throws(EmptyProfileException::class)
    val currentProfileCity: String?

    @get:Throws(EmptyProfileException::class)
    val gallery: List<GalleryItemEntity>?

    @get:Throws(EmptyProfileException::class)
    val currentProfileBalance: Int

    /**
     * The seen flag is a getter and setter function pair, while the searchable flag below is a
     * Kotlin property. Both hold a plain Boolean.
     */
    fun isSeenInLocal(): Boolean

    fun setSeenInLocal(value: Boolean)

    var isSearchableInLocal: Boolean

    /**
     * Empty, not null, when no token is stored.
     */
    var sessionToken: String

    /**
     * Takes an Android Location, while lastLocation returns a Maps LatLng that is nullable.
     */
    fun storeLocation(location: Location)

    val lastLocation: LatLng?

    fun login(phone: String, email: String?, callback: Callback<LoginResponse>)

    /**
     * id is nullable, so implementations must handle a confirmation without one.
     */
    fun confirm(code: String, id: String?, callback: Callback<ConfirmResponse>)

    fun userExist(): Boolean

    fun userReady(): Boolean

    fun createTempGroup(callback: Callback<BaseResponse>)

    /**
     * Unlike saveCurrent below, this takes no callback, so the caller gets no result or error from
     * it.
     */
    fun saveCurrentLocal()

    fun saveCurrent(callback: Callback<BaseResponse>)

    /**
     * city and desc may be null here, yet SaveBySocialResultHandler takes a non-null city and
     * about, so a caller building that handler must supply values first.
     */
    fun saveBySocial(name: String, day: Int, month: Int, year: Int,
                     city: String?, desc: String?, sex: Int,
                     callback: Callback<BaseResponse>)

    fun getUsersNear(location: Location, callback: Callback<UserResponse>)

    /**
     * The only lookup that returns an Observable. Filters go in as a String-to-String map instead
     * of through a Callback.
     */
    fun getUsers(hashMap : HashMap<String, String>) : Observable<UserResponse>

    fun getUser(id: String, callback: Callback<UserResponse>)

    fun getAccount(id: Int, callback: Callback<BaseResponse>)

    fun getPlace(placeId: String, callback: Callback<PlaceResponse>)

    fun getCities(key: String, callback: Callback<CityResponse>)

    fun getMyReferrals(callback: Callback<ReferralResponse>)

    fun getUserReferrals(userId: String, callback: Callback<ReferralResponse>)

    fun acceptInvitation(body: ReferralRequest, callback: Callback<BaseResponse>)

    fun getGroup(groupId: Int, callback: Callback<GroupResponse>)

    fun getGroupComments(groupId: Int, timestamp: String?, callback: Callback<GroupCommentsResponse>)

    fun createGroup(group: GroupRequest, callback: Callback<CreateGroupResponse>)

    fun deleteGroup(callback: Callback<BaseResponse>)

    fun subscribeToGroup(groupId: Int, callback: Callback<BaseResponse>)

    fun unsubscribeToGroup(groupId: Int, callback: Callback<BaseResponse>)

    fun logoutUser(callback: Callback<BaseResponse>)

    /**
     * Needs a non-null ProgressDialog, whereas the gallery and group upload variants accept null.
     * PostPhotoToUserGalleryErrorHandler dismisses its dialog only when one is present.
     */
    fun postPhotoAvatar(progressDialog: ProgressDialog, file: File, callback: Callback<UploadResponse>)

    /**
     * Reports through a ProgressCallback instead of a dialog.
     */
    fun postPhotoContact(file: File, callback: ProgressCallback<UploadResponse>)

    fun postPhotoToUserGallery(progressDialog: ProgressDialog?, file: File, callback: Callback<UploadResponse>)

    fun deletePhotoFromGallery(photoId: Int, callback: Callback<BaseResponse>)

    /**
     * Returns a Single instead of taking a Callback, and takes f as a Float listener alongside it.
     */
    fun postPhotoAvatarSingle(file: File, f: (Float) -> Unit) : Single<UploadResponse>

    fun postPhotoToGroupGallery(progressDialog: ProgressDialog?, file: File, callback: Callback<UploadResponse>)

    fun postPhotoToGroupBg(progressDialog: ProgressDialog?, file: File, callback: Callback<UploadResponse>)

    fun postPhotoToGroupAvatar(progressDialog: ProgressDialog?, file: File, callback: Callback<UploadResponse>)

    fun postPhotoToGroup(progressDialog: ProgressDialog?, file: File, callback: Callback<UploadResponse>)

    fun deletePhotoFromGroupGallery(photoId: Int, callback: Callback<BaseResponse>)

    fun postMsgToGroup(groupId: Int, body: MessageRequest, callback: Callback<BaseResponse>)

    fun deleteMsgFromGroup(groupId: Int, msgId: String, callback: Callback<BaseResponse>)

    fun downloadImage(url: String, callback: Callback<File>)

    /**
     * Completion arrives as a Boolean on callback, while progressCallback receives Int values
     * separately.
     */
    fun downloadFile(url: BodyFile, callback: Callback<Boolean>,  progressCallback: DownloadCallback<Int>)

    fun insertToBanList(body: BanRequest, callback: Callback<BaseResponse>)

    /**
     * The two overloads differ only in how they report: this one through a ProgressCallback, the
     * next through a Callback plus a required ProgressDialog.
     */
    fun postFileToServer(file: File, type: FilesFactory.MIME_TYPE, callback: ProgressCallback<UploadFileResponse>)

    fun postFileToServer(progressDialog: ProgressDialog,
                         file: File,
                         type: FilesFactory.MIME_TYPE,
                         callback: Callback<UploadFileResponse>)

    /**
     * Synchronous, and may return null.
     */
    fun loadCert(): String?

    fun getContacts(body: RequestBody, callback: Callback<ContactsResponse>)

    fun concatBalance(amount: Int)

    fun editPhotoDesc(photoId: Int, body: PhotoDescRequest, callback: Callback<BaseResponse>)

    fun setSearchable(searchable: Boolean, callback: Callback<BaseResponse>)

    /**
     * Accepts a null Location, unlike storeLocation above.
     */
    fun setLocation(location: Location?, callback: Callback<BaseResponse>)

    fun makePayment(body: ServerBody, callback: Callback<TransactionResponse>)

}
