/*
 * Passes an error wrapper unchanged to the progress callback's onError, so it can act as a
 * one-argument function.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.ExceptionWrapper
import by.zenvelia.uaround.task.ProgressCallback

internal class PostFileErrorHandler(private val callback: ProgressCallback<*>) : Function1<ExceptionWrapper, Unit> {
    override fun invoke(it: ExceptionWrapper) {
        callback.onError(it)
    }
}
