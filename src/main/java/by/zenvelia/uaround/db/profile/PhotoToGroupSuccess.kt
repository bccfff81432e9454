/*
 * Success handler for a group photo upload. It deletes the serverReady file and dismisses the
 * optional dialog before the callback's onSuccess receives the UploadResponse, so the cleanup is
 * done by the time the callback runs.
 */
package by.zenvelia.uaround.db.profile

import android.app.ProgressDialog
import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.responses.UploadResponse
import java.io.File

internal class PhotoToGroupSuccess (private val serverReady: File,
                                    private val progressDialog: ProgressDialog?,
                                    private val callback: Callback<UploadResponse>) : (UploadResponse) -> Unit {
    override fun invoke(response: UploadResponse) {
        serverReady.delete()
        progressDialog?.dismiss()
        callback.onSuccess(response)
    }
}
