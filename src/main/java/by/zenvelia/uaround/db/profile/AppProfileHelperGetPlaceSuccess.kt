/*
 * Passes the PlaceResponse straight to the caller's callback as its success result, with no checks
 * or changes.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.responses.PlaceResponse

class AppProfileHelperGetPlaceSuccess(
    val callback: Callback<PlaceResponse>
) : (PlaceResponse) -> Unit {
    override fun invoke(response: PlaceResponse) {
        callback.onSuccess(response)
    }
}
