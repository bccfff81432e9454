/*
 * Success handler for a group avatar upload. It deletes the serverReady file and dismisses the
 * optional dialog, so both are done before the UploadResponse reaches the callback's onSuccess.
 */
package by.zenvelia.uaround.db.profile

import android.app.ProgressDialog
import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.responses.UploadResponse
import java.io.File

internal class PhotoToGroupAvatarSuccess (private val serverReady: File,
                                          private val progressDialog: ProgressDialog?,
                                          private val callback: Callback<UploadResponse>) : (UploadResponse) -> Unit {
    override fun invoke(response: UploadResponse) {
        serverReady.delete()
        progressDialog?.dismiss()
        callback.onSuccess(response)
    }
}
