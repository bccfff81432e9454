/*
 * Function object that passes each ExceptionWrapper it receives, unchanged, to the stored
 * callback's onError.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.ExceptionWrapper

internal class MsgToGroupError (private val callback: Callback<*>) : (ExceptionWrapper) -> Unit {
    override fun invoke(error: ExceptionWrapper) { callback.onError(error) }
}
