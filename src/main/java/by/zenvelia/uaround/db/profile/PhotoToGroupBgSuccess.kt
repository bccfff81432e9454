/*
 * Success handler for a group background upload. It deletes the serverReady file and closes the
 * optional dialog first, then gives the UploadResponse to the callback's onSuccess unchanged.
 */
package by.zenvelia.uaround.db.profile

import android.app.ProgressDialog
import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.responses.UploadResponse
import java.io.File

internal class PhotoToGroupBgSuccess (private val serverReady: File,
                                      private val progressDialog: ProgressDialog?,
                                      private val callback: Callback<UploadResponse>) : (UploadResponse) -> Unit {
    override fun invoke(response: UploadResponse) {
        serverReady.delete()
        progressDialog?.dismiss()
        callback.onSuccess(response)
    }
}
