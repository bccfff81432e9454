/*
 * Error handler for a group background upload. It deletes the serverReady file, dismisses the
 * dialog if one exists, and then calls the callback's onError with the same error.
 */
package by.zenvelia.uaround.db.profile

import android.app.ProgressDialog
import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.ExceptionWrapper
import java.io.File

internal class PhotoToGroupBgError (private val serverReady: File,
                                    private val progressDialog: ProgressDialog?,
                                    private val callback: Callback<*>) : (ExceptionWrapper) -> Unit {
    override fun invoke(error: ExceptionWrapper) {
        serverReady.delete()
        progressDialog?.dismiss()
        callback.onError(error)
    }
}
