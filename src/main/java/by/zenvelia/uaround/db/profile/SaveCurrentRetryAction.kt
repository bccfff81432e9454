/*
 * When invoked, wraps the failed save response in an ExceptionWrapper and reports it to the
 * handler's callback.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.ExceptionWrapper
import by.zenvelia.uaround.task.responses.BaseResponse

internal class SaveCurrentRetryAction(private val resultHandler: SaveCurrentResultHandler,
                                      private val response: BaseResponse) : () -> Unit {
    override fun invoke() {
        resultHandler.callback.onError(ExceptionWrapper(response))
    }
}
