/*
 * Declares the Retrofit calls for logout and login. login and confirm both POST to /login and
 * differ only in that confirm sends an Authorization header. Every call returns Retrofit's Result,
 * so failures arrive as values rather than through onError.
 */
package by.zenvelia.uaround.task

import by.zenvelia.uaround.task.requests.ConfirmRequest
import by.zenvelia.uaround.task.requests.LoginRequest
import by.zenvelia.uaround.task.responses.BaseResponse
import by.zenvelia.uaround.task.responses.ConfirmResponse
import by.zenvelia.uaround.task.responses.LoginResponse

import io.reactivex.Observable

import retrofit2.adapter.rxjava2.Result
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface SwaggerUAS {
    @POST("/logout")
    fun logout(@Header("Authorization") authToken: String): Observable<Result<BaseResponse>>

    @POST("/login")
    fun confirm(@Header("Authorization") authToken: String, @Body body: ConfirmRequest): Observable<Result<ConfirmResponse>>

    @POST("/login")
    fun login(@Body body: LoginRequest): Observable<Result<LoginResponse>>
}
