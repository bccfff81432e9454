/*
 * Passes the downloaded File straight to the caller's callback as its success result.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.Callback
import java.io.File

class AppProfileHelperDownloadImageSuccess(
    val callback: Callback<File>
) : (File) -> Unit {
    override fun invoke(file: File) {
        callback.onSuccess(file)
    }
}
