/*
 * Retrofit description of the groups endpoint, used both for paged listing and for search by
 * query.
 */
package by.zenvelia.uaround.entity.retrofit

import by.zenvelia.uaround.entity.GroupEntity
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface IRetrofitGroupsAPI {

	/**
	 * By default, limit is the page size of 25 and signed is false.
	 */
	@GET("/api/v1/groups")
    fun getGroups(@Query("offset") from: Int, @Query("limit") limit: Int = GroupServerApi.PAGINATOR_PAGE_SIZE, @Query("signed") newOnly: Boolean = false): Observable<ArrayList<GroupEntity>>

	@GET("/api/v1/groups")
	fun searchGroups(@Query("q") id: String): Observable<ArrayList<GroupEntity>>
}
