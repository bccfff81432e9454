/*
 * Declares the Retrofit calls for account, user, ban list, location, group and group comment
 * operations. Most methods take the Authorization token as a header argument, so callers pass it
 * on each call. The exceptions are getCities, getPlace and downloadFile, which take a full URL
 * instead. Some endpoints appear twice: once as an Observable and once as a Single, or with two
 * HTTP methods on one path. In those pairs the Rx type or the HTTP method alone tells them apart.
 */
package by.zenvelia.uaround.task

import by.zenvelia.uaround.task.requests.AccountRequest
import by.zenvelia.uaround.task.requests.BanRequest
import by.zenvelia.uaround.task.requests.GroupRequest
import by.zenvelia.uaround.task.requests.LocationRequest
import by.zenvelia.uaround.task.requests.MessageRequest
import by.zenvelia.uaround.task.requests.SettingsRequest
import by.zenvelia.uaround.task.responses.AccountResponse
import by.zenvelia.uaround.task.responses.BanResponse
import by.zenvelia.uaround.task.responses.BaseResponse
import by.zenvelia.uaround.task.responses.CityResponse
import by.zenvelia.uaround.task.responses.ContactsResponse
import by.zenvelia.uaround.task.responses.CreateGroupResponse
import by.zenvelia.uaround.task.responses.GroupCommentsResponse
import by.zenvelia.uaround.task.responses.GroupResponse
import by.zenvelia.uaround.task.responses.PlaceResponse
import by.zenvelia.uaround.task.responses.UploadResponse
import by.zenvelia.uaround.task.responses.UserResponse

import io.reactivex.Observable
import io.reactivex.Single

import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

interface SwaggerUDS {
    /**
     * The three checkauth methods share one GET path and differ only in which Boolean flags they
     * send; a flag missing from a signature is missing from the URL. Example:
     * getAccountDataUser(token, true, false) requests
     * /api/v1/auth/checkauth?userInfo=true&settings=false.
     */
    @GET("/api/v1/auth/checkauth")
    fun getAccountDataFull(@Header("Authorization") authToken: String,
                        @Query("userInfo") userInfo: Boolean,
                        @Query("groupsInfo") groupsInfo: Boolean,
                        @Query("settings") settings: Boolean): Observable<AccountResponse>

    @GET("/api/v1/auth/checkauth")
    fun getAccountDataUser(@Header("Authorization") authToken: String,
                           @Query("userInfo") userInfo: Boolean,
                           @Query("settings") settings: Boolean): Observable<AccountResponse>

    @GET("/api/v1/auth/checkauth")
    fun getAccountDataGroups(@Header("Authorization") authToken: String,
                           @Query("groupsInfo") groupsInfo: Boolean,
                           @Query("settings") settings: Boolean): Observable<AccountResponse>

    /**
     * editAccount and editAccountSingle send the same PUT and differ only in the Rx type they
     * return.
     */
    @PUT("/api/v1/account")
    fun editAccount(@Header("Authorization") authToken: String,
                    @Body body: AccountRequest): Observable<BaseResponse>
    @PUT("/api/v1/account")
    fun editAccountSingle(@Header("Authorization") authToken: String,
                          @Body body: AccountRequest): Single<BaseResponse>

    @POST("/api/v1/acl/blacklist")
    fun insertToBanList(@Header("Authorization") authToken: String,
                        @Body body: BanRequest): Observable<BaseResponse>

    @GET("/api/v1/acl/blacklist/1")
    fun getBanList(@Header("Authorization") authToken: String): Observable<BanResponse>

    /**
     * The path takes category first, then id; for example, 1 and "abc" give
     * /api/v1/acl/blacklist/1/abc. getBanList always reads category 1, and
     * NetHelper.deleteFromBanList takes these arguments the other way round.
     */
    @DELETE("/api/v1/acl/blacklist/{category}/{id}")
    fun deleteFromBanList(@Header("Authorization") authToken: String,
                          @Path("category") category: Int,
                          @Path("id") id: String): Observable<BaseResponse>

    @POST("/api/v1/account/settings")
    fun setSearchable(@Header("Authorization") authToken: String,
                        @Body body: SettingsRequest): Observable<BaseResponse>

    @PUT("/api/v1/location")
    fun setLocation(@Header("Authorization") authToken: String,
                      @Body body: LocationRequest): Observable<BaseResponse>

    /**
     * Each map entry becomes one query parameter; for example, a map of "q" to "abc" yields
     * /api/v1/users/search?q=abc, and an empty map sends the bare path.
     */
    @GET("/api/v1/users/search")
    fun getUsers(@Header("Authorization") authToken: String,
                 @QueryMap map: HashMap<String, String>): Observable<UserResponse>

    @GET("/api/v1/users/{id}")
    fun getUser(@Header("Authorization") authToken: String,
                @Path("id") id: String): Observable<UserResponse>

    /**
     * Location is written with PUT and read with GET on the same /api/v1/location path; the read
     * returns a UserResponse and requires an Int limit.
     */
    @GET("/api/v1/location")
    fun getUsersNear(@Header("Authorization") authToken: String,
                     @Query("limit") limit: Int): Observable<UserResponse>

    /**
     * The body is a raw OkHttp RequestBody, so its content and media type are set by the caller,
     * not by a converter.
     */
    @POST("/api/v1/notebooks")
    fun getContacts(@Header("Authorization") authToken: String,
                    @Body body: RequestBody): Observable<ContactsResponse>

    @GET
    fun getCities(@Url url: String): Observable<CityResponse>

    @GET
    fun getPlace(@Url url: String): Observable<PlaceResponse>

    /**
     * Groups are created with PUT on /api/v1/groups and deleted with DELETE on the same path; the
     * delete takes no id.
     */
    @PUT("/api/v1/groups")
    fun createGroup(@Header("Authorization") authToken: String,
                    @Body body: GroupRequest): Observable<CreateGroupResponse>

    @POST("/api/v1/groups/tmp")
    fun createTempGroup(@Header("Authorization") authToken: String): Observable<BaseResponse>

    @GET("/api/v1/groups/{id}")
    fun getGroup(@Header("Authorization") authToken: String,
                 @Path("id") id: Int): Observable<GroupResponse>

    /**
     * msg is sent as the beforeID query parameter alongside limit; a null msg leaves it out.
     */
    @GET("/api/v1/groups/comments/{id}")
    fun getGroupComments(@Header("Authorization") authToken: String,
                 @Path("id") id: Int,
                 @Query("beforeID") msg: String?,
                         @Query("limit") limit: Int): Observable<GroupCommentsResponse>

    @DELETE("/api/v1/groups")
    fun deleteGroup(@Header("Authorization") authToken: String): Observable<BaseResponse>

    /**
     * Group comments are posted to /groups/comments/{group}, read page by page from the same path
     * through getGroupComments, and deleted by their String message id under the group.
     */
    @POST("/api/v1/groups/comments/{group}")
    fun postMsgToGroup(@Header("Authorization") authToken: String,
                       @Path("group") group: Int,
                       @Body body: MessageRequest): Observable<BaseResponse>

    @DELETE("/api/v1/groups/comments/{group}/{message}")
    fun deleteMsgFromGroup(@Header("Authorization") authToken: String,
                           @Path("group") group: Int,
                           @Path("message") message: String): Observable<BaseResponse>

    @GET
    @Streaming
    fun downloadFile(@Url fileUrl: String): Observable<ResponseBody>

    /**
     * Subscribe and unsubscribe share one path, using POST and DELETE respectively.
     */
    @POST("/api/v1/groups/subscribe/{group}")
    fun subscribeToGroup(@Header("Authorization") authToken: String,
                           @Path("group") group: Int): Observable<BaseResponse>

    @DELETE("/api/v1/groups/subscribe/{group}")
    fun unsubscribeToGroup(@Header("Authorization") authToken: String,
                         @Path("group") group: Int): Observable<BaseResponse>

    /**
     * Each upload sends one multipart part, whose part name, file name and media type come from
     * the MultipartBody.Part the caller builds.
     */
    @Multipart
    @POST("/api/v1/groups/background")
    fun postPhotoToGroupBg(@Header("Authorization") authToken: String,
                         @Part filePart: MultipartBody.Part): Observable<UploadResponse>

    @Multipart
    @POST("/api/v1/groups/avatar")
    fun postPhotoToGroupAvatar(@Header("Authorization") authToken: String,
                           @Part filePart: MultipartBody.Part): Observable<UploadResponse>

    @Multipart
    @POST("/api/v1/account/avatar")
    fun postPhotoAvatar(@Header("Authorization") authToken: String,
                               @Part filePart: MultipartBody.Part): Observable<UploadResponse>

    /**
     * Posts to the same endpoint as postPhotoAvatar, but returns a Single.
     */
    @Multipart
    @POST("/api/v1/account/avatar")
    fun postPhotoAvatarSingle(@Header("Authorization") authToken: String,
                          @Part filePart: MultipartBody.Part): Single<UploadResponse>
}
