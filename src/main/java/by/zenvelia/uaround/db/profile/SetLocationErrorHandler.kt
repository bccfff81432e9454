/*
 * Passes a location-update error to the callback unchanged, with no cleanup or retry.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.ExceptionWrapper
import by.zenvelia.uaround.task.responses.BaseResponse

internal class SetLocationErrorHandler(private val callback: Callback<BaseResponse>) : (ExceptionWrapper) -> Unit {
    override fun invoke(it: ExceptionWrapper) {
        callback.onError(it)
    }
}
