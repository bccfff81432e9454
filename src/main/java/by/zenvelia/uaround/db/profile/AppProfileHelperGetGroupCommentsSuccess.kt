/*
 * Passes the GroupCommentsResponse straight to the caller's callback as its success result, with
 * no checks or changes.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.responses.GroupCommentsResponse

class AppProfileHelperGetGroupCommentsSuccess(
    val callback: Callback<GroupCommentsResponse>
) : (GroupCommentsResponse) -> Unit {
    override fun invoke(response: GroupCommentsResponse) {
        callback.onSuccess(response)
    }
}
