/*
 * Passes a user response straight to the stored callback's onSuccess, so it can be supplied
 * wherever a one-argument function is expected.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.responses.UserResponse

internal class GetUsersNearSuccessHandler(private val callback: Callback<UserResponse>) : Function1<UserResponse, Unit> {
    override fun invoke(response: UserResponse) {
        callback.onSuccess(response)
    }
}
