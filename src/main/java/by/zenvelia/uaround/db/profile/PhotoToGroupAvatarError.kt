/*
 * Error handler for a group avatar upload. It removes the serverReady file, dismisses the dialog
 * when it is not null, and then forwards the error to the callback's onError.
 */
package by.zenvelia.uaround.db.profile

import android.app.ProgressDialog
import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.ExceptionWrapper
import java.io.File

internal class PhotoToGroupAvatarError (private val serverReady: File,
                                        private val progressDialog: ProgressDialog?,
                                        private val callback: Callback<*>) : (ExceptionWrapper) -> Unit {
    override fun invoke(error: ExceptionWrapper) {
        serverReady.delete()
        progressDialog?.dismiss()
        callback.onError(error)
    }
}
