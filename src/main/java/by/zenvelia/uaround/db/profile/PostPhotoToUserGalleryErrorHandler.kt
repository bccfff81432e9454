/*
 * Handles a failed gallery upload as an invokable function object. It deletes the serverReady
 * file, dismisses the optional progress dialog and then forwards the error to the callback.
 */
package by.zenvelia.uaround.db.profile

import android.app.ProgressDialog

import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.ExceptionWrapper
import by.zenvelia.uaround.task.responses.UploadResponse

import java.io.File

internal class PostPhotoToUserGalleryErrorHandler(private val serverReady: File,
                                                  private val progressDialog: ProgressDialog?,
                                                  private val callback: Callback<UploadResponse>) : (ExceptionWrapper) -> Unit {
    override fun invoke(it: ExceptionWrapper) {
        // Cleanup runs before onError, so by the time the callback hears of the failure the file
        // is gone and the dialog is closed.
        serverReady.delete()
        progressDialog?.dismiss()
        callback.onError(it)
    }
}
