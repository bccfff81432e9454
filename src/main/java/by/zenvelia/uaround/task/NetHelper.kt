/*
 * Declares the app-facing network API, with one method per server operation, each returning an
 * RxJava Observable or Single of a typed response. Its methods take no Authorization token, while
 * most calls of the Retrofit interfaces in this package take one as a header, so an implementation
 * that delegates to them has to supply the token itself. Any Observable result here can be passed
 * to the request helper in ObservableUtils. That helper delivers on the main thread and maps
 * failures to ExceptionWrapper.
 */
package by.zenvelia.uaround.task

import by.zenvelia.uaround.entity.purchases.ServerBody
import by.zenvelia.uaround.task.requests.AccountRequest
import by.zenvelia.uaround.task.requests.BanRequest
import by.zenvelia.uaround.task.requests.ConfirmRequest
import by.zenvelia.uaround.task.requests.GroupRequest
import by.zenvelia.uaround.task.requests.LocationRequest
import by.zenvelia.uaround.task.requests.LoginRequest
import by.zenvelia.uaround.task.requests.MessageRequest
import by.zenvelia.uaround.task.requests.PhotoDescRequest
import by.zenvelia.uaround.task.requests.ReferralRequest
import by.zenvelia.uaround.task.requests.SettingsRequest
import by.zenvelia.uaround.task.requests.WithdrawalRequest
import by.zenvelia.uaround.task.responses.AccountResponse
import by.zenvelia.uaround.task.responses.BanResponse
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

import io.reactivex.Observable
import io.reactivex.Single

import java.io.File
import java.util.HashMap

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.adapter.rxjava2.Result

interface NetHelper {
    fun getAccountData(mode: Int): Observable<AccountResponse>
    fun editAccount(body: AccountRequest): Observable<BaseResponse>
    /**
     * Sends the same request as editAccount but as a Single, which emits one response or an error.
     * The request helper in ObservableUtils accepts only Observable, so this needs its own
     * subscription.
     */
    fun editAccountSingle(body: AccountRequest): Single<BaseResponse>

    fun acceptInvitation(body: ReferralRequest): Observable<BaseResponse>
    fun getMyReferrals(): Observable<ReferralResponse>
    fun getUserReferrals(id: String): Observable<ReferralResponse>

    fun insertToBanList(body: BanRequest): Observable<BaseResponse>
    fun getBanList(): Observable<BanResponse>
    /**
     * The arguments are id then category, the reverse of SwaggerUDS.deleteFromBanList, which puts
     * category first in its path.
     */
    fun deleteFromBanList(id: String, category: Int): Observable<BaseResponse>

    fun setSearchable(body: SettingsRequest): Observable<BaseResponse>
    fun setLocation(body: LocationRequest): Observable<BaseResponse>
    fun getUsers(map: HashMap<String, String>): Observable<UserResponse>
    fun getUser(id: String): Observable<UserResponse>
    /**
     * Takes no limit, while SwaggerUDS.getUsersNear requires an Int limit query parameter.
     */
    fun getUsersNear(): Observable<UserResponse>
    fun getContacts(body: RequestBody): Observable<ContactsResponse>

    fun postFileToServer(file: File, onProgress: (percentage: Float) -> Unit): Observable<UploadFileResponse>

    /**
     * These three return Retrofit's Result wrapper, which carries HTTP and network failures as
     * values instead of signalling onError. The HttpException mapping in request is therefore not
     * reached for them, and callers must check the Result themselves.
     */
    fun confirm(body: ConfirmRequest): Observable<Result<ConfirmResponse>>
    fun login(body: LoginRequest): Observable<Result<LoginResponse>>
    fun logout(): Observable<Result<BaseResponse>>

    fun getCities(url: String): Observable<CityResponse>
    fun getPlace(url: String): Observable<PlaceResponse>

    fun createGroup(body: GroupRequest): Observable<CreateGroupResponse>
    fun createTempGroup(): Observable<BaseResponse>
    fun editPhotoDesc(id: Int, body: PhotoDescRequest): Observable<BaseResponse>
    fun postPhotoToUserGallery(file: File, onProgress: (percentage: Float) -> Unit): Observable<UploadResponse>

    fun getGroup(id: Int): Observable<GroupResponse>
    /**
     * message is sent as the beforeID query parameter, left out when null; limit is not exposed
     * at this level.
     */
    fun getGroupComments(id: Int, message: String?): Observable<GroupCommentsResponse>
    /**
     * Takes only the id, while SwaggerUIS.deletePhotoFromGallery also needs an objecttype header
     * value.
     */
    fun deletePhotoFromGallery(id: Int): Observable<BaseResponse>
    fun deleteGroup(): Observable<BaseResponse>
    fun postMsgToGroup(group: Int, body: MessageRequest): Observable<BaseResponse>
    fun deleteMsgFromGroup(group: Int, message: String): Observable<BaseResponse>
    fun downloadImage(url: String): Observable<ResponseBody>
    fun subscribeToGroup(group: Int): Observable<BaseResponse>
    fun unsubscribeToGroup(group: Int): Observable<BaseResponse>
    fun postPhotoToGroupBg(file: File, onProgress: (percentage: Float) -> Unit): Observable<UploadResponse>
    fun postPhotoToGroupAvatar(file: File, onProgress: (percentage: Float) -> Unit): Observable<UploadResponse>
    fun postPhotoAvatar(file: File, onProgress: (percentage: Float) -> Unit): Observable<UploadResponse>
    fun postPhotoAvatarSingle(file: File, onProgress: (percentage: Float) -> Unit): Single<UploadResponse>
    fun deletePhotoFromGroupGallery(id: Int): Observable<BaseResponse>
    fun postPhotoToGroupGallery(file: File, onProgress: (percentage: Float) -> Unit): Observable<UploadResponse>
    fun postPhotoToGroup(file: File, onProgress: (percentage: Float) -> Unit): Observable<UploadResponse>
    fun postPhotoContact(file: File, onProgress: (percentage: Float) -> Unit): Observable<UploadResponse>

    fun makePayment(body: ServerBody): Observable<TransactionResponse>
    fun withdrawMoney(body: WithdrawalRequest): Observable<BaseResponse>

    fun downloadFile(fileUrl: String, callback: DownloadCallback<Int>): Observable<ResponseBody>
}
