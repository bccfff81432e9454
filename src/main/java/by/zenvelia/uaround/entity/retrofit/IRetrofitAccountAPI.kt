package by.zenvelia.uaround.entity.retrofit

import by.zenvelia.uaround.entity.responses.MyAccountResponse
import io.reactivex.Observable
import retrofit2.http.GET

interface IRetrofitAccountAPI {
	
	/**
	 * Leading slash resolves against the host root of the base URL.
	 */
	@GET("/api/v1/auth/checkauth?groupsInfo=true&settings=true")
	fun getAccountData(): Observable<MyAccountResponse>
}
