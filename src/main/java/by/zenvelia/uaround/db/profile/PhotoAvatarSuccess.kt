/*
 * Success handler for an avatar upload. It deletes the serverReady file and dismisses the optional
 * progress dialog before handing the UploadResponse to onSuccess. The boolean result of delete is
 * ignored, so the callback still runs if the file stays.
 */
package by.zenvelia.uaround.db.profile

import android.app.ProgressDialog
import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.responses.UploadResponse
import java.io.File

internal class PhotoAvatarSuccess (private val serverReady: File,
                                   private val progressDialog: ProgressDialog?,
                                   private val callback: Callback<UploadResponse>) : (UploadResponse) -> Unit {
    override fun invoke(response: UploadResponse) {
        serverReady.delete()
        progressDialog?.dismiss()
        callback.onSuccess(response)
    }
}
