/*
 * Error lambda for a file download. It first calls downloadCompletedNew on the VideoCache
 * singleton with the file's URL, then forwards the error to a callback of any result type.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.entity.message.BodyFile
import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.ExceptionWrapper
import by.zenvelia.uaround.utils.video_cache.VideoCache

internal class DownloadFileOnError(private val file: BodyFile, private val callback: Callback<*>) : (ExceptionWrapper) -> Unit {

    override fun invoke(it: ExceptionWrapper) {
        VideoCache.get().downloadCompletedNew(file.urlToFile)
        callback.onError(it)
    }
}
