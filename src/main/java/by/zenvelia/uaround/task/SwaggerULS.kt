/*
 * Declares the Retrofit calls for loyalty operations: reading the caller's own referrals, reading
 * another user's referrals by String id, and accepting an invitation with a ReferralRequest body.
 * All three send the Authorization token as a header.
 */
package by.zenvelia.uaround.task

import by.zenvelia.uaround.task.requests.ReferralRequest
import by.zenvelia.uaround.task.responses.BaseResponse
import by.zenvelia.uaround.task.responses.ReferralResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface SwaggerULS {
    @GET("/api/v1/loyalty/{id}")
    fun getUserReferrals(@Header("Authorization") authToken: String,
                         @Path("id") id: String): Observable<ReferralResponse>

    @GET("/api/v1/loyalty")
    fun getMyReferrals(@Header("Authorization") authToken: String): Observable<ReferralResponse>

    @POST("/api/v1/loyalty")
    fun acceptInvitation(@Header("Authorization") authToken: String,
                         @Body body: ReferralRequest): Observable<BaseResponse>
}
