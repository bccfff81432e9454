/*
 * Adapts a BaseResponse callback into an error lambda. Each ExceptionWrapper passed in goes
 * unchanged to callback.onError.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.ExceptionWrapper
import by.zenvelia.uaround.task.responses.BaseResponse

internal class AcceptInvitationOnError(private val callback: Callback<BaseResponse>) : (ExceptionWrapper) -> Unit {

    override fun invoke(it: ExceptionWrapper) {
        callback.onError(it)
    }
}
