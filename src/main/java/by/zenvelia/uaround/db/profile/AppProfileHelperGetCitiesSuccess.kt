/*
 * Passes the CityResponse straight to the caller's callback as its success result, with no checks
 * or changes.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.responses.CityResponse

class AppProfileHelperGetCitiesSuccess(
    val callback: Callback<CityResponse>
) : (CityResponse) -> Unit {
    override fun invoke(response: CityResponse) {
        callback.onSuccess(response)
    }
}
