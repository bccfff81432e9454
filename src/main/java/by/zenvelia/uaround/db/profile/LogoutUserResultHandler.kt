/*
 * Turns a raw Retrofit result into exactly one success or error call on the callback, judged by
 * the body's code and, when there is no code, its status.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.ExceptionWrapper
import by.zenvelia.uaround.task.responses.BaseResponse
import retrofit2.adapter.rxjava2.Result

internal class LogoutUserResultHandler(private val callback: Callback<BaseResponse>) : Function1<Result<BaseResponse>, Unit> {
    override fun invoke(it: Result<BaseResponse>) {
        // response() is null when the result holds a transport error, and Retrofit's body() is
        // null for an unsuccessful or empty reply, so both end in the bare wrapper below.
        val response: BaseResponse? = it.response()?.body()
        if (response != null) {
            val code: Int? = response.code
            // Success codes, or no code but an "OK" status
            if (code == 100
                    || code == 101
                    || code == 200
                    || code == 2000) {
                callback.onSuccess(response)
            } else if (code == null) {
                val status = response.status
                if (status != null && status == "OK") {
                    callback.onSuccess(response)
                } else {
                    callback.onError(ExceptionWrapper(response))
                }
            } else {
                callback.onError(ExceptionWrapper(response))
            }
        } else {
            callback.onError(ExceptionWrapper())
        }
    }
}
