/*
 * Declares a multipart file upload that carries an Authorization header. It also fetches an image
 * by full URL through @Url, which sends no token.
 */
package by.zenvelia.uaround.task

import by.zenvelia.uaround.task.responses.UploadFileResponse

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

interface SwaggerUCDNS {
    @Multipart
    @POST("/upload")
    fun postFileToServer(@Header("Authorization") authToken: String,
                         @Part filePart: MultipartBody.Part): Observable<UploadFileResponse>

    @GET
    fun downloadImage(@Url url: String): Observable<ResponseBody>
}
