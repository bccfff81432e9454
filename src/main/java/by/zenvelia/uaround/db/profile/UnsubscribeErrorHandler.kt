/*
 * Forwards an unsubscribe error to a callback of any result type.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.ExceptionWrapper

internal class UnsubscribeErrorHandler(private val callback: Callback<*>) : (ExceptionWrapper) -> Unit {
    override fun invoke(it: ExceptionWrapper) {
        callback.onError(it)
    }
}
