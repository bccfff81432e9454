/*
 * Forwards the ExceptionWrapper from a failed image download, unchanged, to the caller's callback,
 * whatever result type that callback has.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.ExceptionWrapper

class AppProfileHelperDownloadImageError(
    val callback: Callback<*>
) : (ExceptionWrapper) -> Unit{
    override fun invoke(error: ExceptionWrapper) {
        callback.onError(error)
    }
}
