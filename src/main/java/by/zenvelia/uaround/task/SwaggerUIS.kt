/*
 * Declares the Retrofit calls for photo galleries: editing a description, uploading to the user,
 * group and webrtc galleries or to comments, and deleting from the user and group galleries. Every
 * call sends the Authorization token as a header.
 */
package by.zenvelia.uaround.task

import by.zenvelia.uaround.task.requests.PhotoDescRequest
import by.zenvelia.uaround.task.responses.BaseResponse
import by.zenvelia.uaround.task.responses.UploadResponse

import io.reactivex.Observable

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path

interface SwaggerUIS {
    /**
     * Editing uses PUT and deleting uses DELETE on the same /api/v1/gallery/{id} path.
     */
    @PUT("/api/v1/gallery/{id}")
    fun editPhotoDesc(@Header("Authorization") token: String,
                 @Path("id") id: Int,
                 @Body body: PhotoDescRequest): Observable<BaseResponse>

    @Multipart
    @POST("/api/v1/users/gallery")
    fun postPhotoToUserGallery(@Header("Authorization") authToken: String,
                               @Part filePart: MultipartBody.Part): Observable<UploadResponse>

    /**
     * Besides the token, this sends an objecttype header whose String value the caller passes.
     * NetHelper.deletePhotoFromGallery takes only an id, so its callers do not choose that value.
     */
    @DELETE("/api/v1/gallery/{id}")
    fun deletePhotoFromGallery(@Header("Authorization") authToken: String,
                               @Header("objecttype") type: String,
                               @Path("id") id: Int): Observable<BaseResponse>

    @DELETE("/api/v1/groups/gallery/{id}")
    fun deletePhotoFromGroupGallery(@Header("Authorization") authToken: String,
                               @Path("id") id: Int): Observable<BaseResponse>

    /**
     * Group gallery uploads and deletes use /api/v1/groups/gallery, a path separate from the user
     * gallery's.
     */
    @Multipart
    @POST("/api/v1/groups/gallery")
    fun postPhotoToGroupGallery(@Header("Authorization") authToken: String,
                                @Part filePart: MultipartBody.Part): Observable<UploadResponse>

    @Multipart
    @POST("/api/v1/comments")
    fun postPhotoToGroup(@Header("Authorization") authToken: String,
                                @Part filePart: MultipartBody.Part): Observable<UploadResponse>

    @Multipart
    @POST("/api/v1/webrtc/gallery")
    fun postPhotoContact(@Header("Authorization") authToken: String,
                         @Part filePart: MultipartBody.Part): Observable<UploadResponse>
}
