/*
 * When invoked, reports the stored failed response to the handler's callback as an
 * ExceptionWrapper error.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.ExceptionWrapper
import by.zenvelia.uaround.task.responses.BaseResponse

internal class SaveBySocialRetryAction(private val resultHandler: SaveBySocialResultHandler,
                                       private val response: BaseResponse) : () -> Unit {
    override fun invoke() {
        resultHandler.callback.onError(ExceptionWrapper(response))
    }
}
