/*
 * Adapts a ConfirmResponse callback into an error lambda, handing each ExceptionWrapper unchanged
 * to callback.onError.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.ExceptionWrapper
import by.zenvelia.uaround.task.responses.ConfirmResponse

internal class ConfirmOnError(private val callback: Callback<ConfirmResponse>) : (ExceptionWrapper) -> Unit {

    override fun invoke(it: ExceptionWrapper) {
        callback.onError(it)
    }
}
