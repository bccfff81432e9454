/*
 * Success handler with no dialog. It deletes the serverReady file, then passes the UploadResponse
 * to the ProgressCallback's onSuccess, so the callback runs after the cleanup.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.ProgressCallback
import by.zenvelia.uaround.task.responses.UploadResponse
import java.io.File

internal class PhotoContactSuccess (private val serverReady: File,
                                    private val callback: ProgressCallback<UploadResponse>) : (UploadResponse) -> Unit {
    override fun invoke(response: UploadResponse) {
        serverReady.delete()
        callback.onSuccess(response)
    }
}
