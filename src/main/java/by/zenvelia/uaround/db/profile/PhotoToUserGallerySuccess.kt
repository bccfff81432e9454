/*
 * Success handler for a user gallery upload. It deletes the serverReady file, dismisses the dialog
 * when one is present, and then forwards the UploadResponse to the callback's onSuccess.
 */
package by.zenvelia.uaround.db.profile

import android.app.ProgressDialog
import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.responses.UploadResponse
import java.io.File

internal class PhotoToUserGallerySuccess (private val serverReady: File,
                                          private val progressDialog: ProgressDialog?,
                                          private val callback: Callback<UploadResponse>) : (UploadResponse) -> Unit {
    override fun invoke(response: UploadResponse) {
        serverReady.delete()
        progressDialog?.dismiss()
        callback.onSuccess(response)
    }
}
