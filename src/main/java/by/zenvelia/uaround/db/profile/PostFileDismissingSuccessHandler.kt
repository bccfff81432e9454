/*
 * Handles a successful upload shown with a progress dialog: it keeps the returned file entries
 * whose code is absent or a success code, wraps them as message bodies, and records each body in
 * the shared video cache, pairing its server URL with the local file's path. It then closes the
 * dialog and reports success. The callback receives the whole response, not the filtered list.
 */
package by.zenvelia.uaround.db.profile

import android.app.ProgressDialog
import by.zenvelia.uaround.db.beans.FileData
import by.zenvelia.uaround.entity.FilesFactory
import by.zenvelia.uaround.entity.message.BodyFile
import by.zenvelia.uaround.entity.message.BodyFiles
import by.zenvelia.uaround.entity.message.BodyVideo
import by.zenvelia.uaround.interfaces.IBodyType
import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.responses.UploadFileResponse
import by.zenvelia.uaround.utils.video_cache.FileCache
import by.zenvelia.uaround.utils.video_cache.VideoCache
import java.io.File

internal class PostFileDismissingSuccessHandler(private val type: FilesFactory.MIME_TYPE, private val file: File, private val progressDialog: ProgressDialog?, private val callback: Callback<UploadFileResponse>) : Function1<UploadFileResponse, Unit> {
    override fun invoke(it: UploadFileResponse) {
        // Keep only files without a code or with a success code
        val files: List<FileData>? = it.files?.filter {
            it.code == null ||
                    it.code == 100 ||
                    it.code == 101 ||
                    it.code == 200 ||
                    it.code == 2000
        }
        // With no file list nothing is cached, but the dialog is still dismissed and success still
        // reported.
        files?.let { list ->
            val arrayIn = BodyFiles(list, type)
            for (i in 0 until arrayIn.length()) {
                // A fresh cache entry per body; every entry gets the same local path, so several
                // returned files all map to this one file.
                val fileCache = FileCache()
                fileCache.path = file.absolutePath
                val body = arrayIn.get(i)
                // Cache the uploaded local file under its server URL
                BodyFile.checkBodyType(body, object : IBodyType {
                    override fun video(video: BodyVideo) {
                        fileCache.url = video.videoFile.urlToFile
                        fileCache.lastUsed = System.currentTimeMillis()
                        VideoCache.get().addVideoCache(fileCache)
                    }

                    // Plain files and videos are cached the same way; they differ only in where
                    // the URL is read from.
                    override fun file(file: BodyFile) {
                        fileCache.url = file.urlToFile
                        fileCache.lastUsed = System.currentTimeMillis()
                        VideoCache.get().addVideoCache(fileCache)
                    }
                })
            }
        }
        progressDialog?.dismiss()
        callback.onSuccess(it)
    }
}
