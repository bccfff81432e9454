/*
 * Passes an error wrapper unchanged to the stored callback's onError, so it can act as a
 * one-argument function.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.ExceptionWrapper

internal class GetUsersNearErrorHandler(private val callback: Callback<*>) : Function1<ExceptionWrapper, Unit> {
    override fun invoke(it: ExceptionWrapper) {
        callback.onError(it)
    }
}
