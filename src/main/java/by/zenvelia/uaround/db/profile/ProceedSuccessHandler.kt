/*
 * Forwards a successful BaseResponse unchanged to the wrapped callback, as an invokable function
 * object.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.responses.BaseResponse

internal class ProceedSuccessHandler(private val callback: Callback<BaseResponse>) : (BaseResponse) -> Unit {
    override fun invoke(response: BaseResponse) {
        callback.onSuccess(response)
    }
}
