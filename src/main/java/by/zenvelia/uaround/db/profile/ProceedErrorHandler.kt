package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.ExceptionWrapper
import by.zenvelia.uaround.task.responses.BaseResponse

/**
 * This handler never calls onError, so the exception details are discarded.
 */
internal class ProceedErrorHandler(private val callback: Callback<BaseResponse>) : (ExceptionWrapper) -> Unit {
    // An error is still reported as success, with an empty response
    override fun invoke(it: ExceptionWrapper) {
        callback.onSuccess(BaseResponse())
    }
}
