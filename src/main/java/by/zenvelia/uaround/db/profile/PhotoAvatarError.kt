/*
 * Error handler for an avatar upload. It deletes the serverReady file, dismisses the progress
 * dialog if one was given, and only then passes the error to the callback's onError.
 */
package by.zenvelia.uaround.db.profile

import android.app.ProgressDialog
import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.ExceptionWrapper
import java.io.File

internal class PhotoAvatarError (private val serverReady: File,
                                 private val progressDialog: ProgressDialog?,
                                 private val callback: Callback<*>) : (ExceptionWrapper) -> Unit {
    override fun invoke(error: ExceptionWrapper) {
        serverReady.delete()
        progressDialog?.dismiss()
        callback.onError(error)
    }
}
