/*
 * Retrofit POST of the encoded phone book payload, answered with a list of contacts.
 */
package by.zenvelia.uaround.entity.retrofit

import by.zenvelia.uaround.entity.contacts.UAContact
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface IRetrofitPhoneBookAPI {
    @POST("/api/v1/notebooks")
    fun getPhoneBookData(@Body base64: RequestBody): Observable<ArrayList<UAContact>>
}
