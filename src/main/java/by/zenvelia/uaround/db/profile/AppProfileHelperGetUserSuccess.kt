/*
 * Passes the UserResponse straight to the caller's callback as its success result, with no checks
 * or changes.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.responses.UserResponse

class AppProfileHelperGetUserSuccess(
    val callback: Callback<UserResponse>
) : (UserResponse) -> Unit {
    override fun invoke(response: UserResponse) {
        callback.onSuccess(response)
    }
}
