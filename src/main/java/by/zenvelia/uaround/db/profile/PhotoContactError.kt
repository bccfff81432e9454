/*
 * Error handler with no dialog. It deletes the serverReady file first, then reports the error
 * through the ProgressCallback's onError.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.ExceptionWrapper
import by.zenvelia.uaround.task.ProgressCallback
import java.io.File

internal class PhotoContactError (private val serverReady: File,
                                  private val callback: ProgressCallback<*>) : (ExceptionWrapper) -> Unit {
    override fun invoke(error: ExceptionWrapper) {
        serverReady.delete()
        callback.onError(error)
    }
}
