/*
 * Handles the raw Retrofit Result of a confirm request. On status OK it stores the session token
 * taken from the Authorization header and reports success; otherwise it reports an error.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.ExceptionWrapper
import by.zenvelia.uaround.task.responses.ConfirmResponse
import by.zenvelia.uaround.utils.SharedPreference

import retrofit2.adapter.rxjava2.Result

internal class ConfirmResultHandler(private val helper: AppProfileHelper, private val callback: Callback<ConfirmResponse>) : (Result<ConfirmResponse>) -> Unit {

    override fun invoke(it: Result<ConfirmResponse>) {
        // Every "Bearer " occurrence is removed, so "Bearer abc" becomes "abc"; a missing response
        // or header falls back to an empty string.
        val token = it.response()?.headers()?.get("Authorization")?.replace("Bearer ", "") ?: ""
        val response = it.response()?.body()
        // The token is saved to the helper's preferences and the SharedPreference singleton before
        // the callback runs.
        if (response?.status == "OK") {
            helper.preferencesHelper.setSessionToken(token)
            SharedPreference.getInstance().setAuthToken(token)
            callback.onSuccess(response)
        } else {
            // A non-OK body goes to helper.checkAuth with a block that reports it wrapped, while a
            // missing body is reported as a bare ExceptionWrapper.
            if (response != null) {
                helper.checkAuth(response) {
                    callback.onError(ExceptionWrapper(response))
                }
            } else {
                callback.onError(ExceptionWrapper())
            }
        }
    }
}
