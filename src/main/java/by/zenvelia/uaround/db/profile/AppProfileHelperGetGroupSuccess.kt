/*
 * Passes the GroupResponse straight to the caller's callback as its success result, with no checks
 * or changes.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.responses.GroupResponse

class AppProfileHelperGetGroupSuccess(
    val callback: Callback<GroupResponse>
) : (GroupResponse) -> Unit {
    override fun invoke(response: GroupResponse) {
        callback.onSuccess(response)
    }
}
