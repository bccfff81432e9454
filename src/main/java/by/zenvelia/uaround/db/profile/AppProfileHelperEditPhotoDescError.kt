/*
 * Forwards the ExceptionWrapper from a failed photo description edit, unchanged, to the caller's
 * callback, whatever its result type.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.ExceptionWrapper

class AppProfileHelperEditPhotoDescError(
    val callback: Callback<*>
) : (ExceptionWrapper) -> Unit{
    override fun invoke(error: ExceptionWrapper) {
        callback.onError(error)
    }
}
