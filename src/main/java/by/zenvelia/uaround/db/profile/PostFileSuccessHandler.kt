/*
 * Handles a successful upload reported through a progress callback. Returned file entries with no
 * code or a success code are wrapped as message bodies. Each body is added to the shared video
 * cache, pairing its server URL with the local file's path, before onSuccess receives the
 * unfiltered response.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.db.beans.FileData
import by.zenvelia.uaround.entity.FilesFactory
import by.zenvelia.uaround.entity.message.BodyFile
import by.zenvelia.uaround.entity.message.BodyFiles
import by.zenvelia.uaround.entity.message.BodyVideo
import by.zenvelia.uaround.interfaces.IBodyType
import by.zenvelia.uaround.task.ProgressCallback
import by.zenvelia.uaround.task.responses.UploadFileResponse
import by.zenvelia.uaround.utils.video_cache.FileCache
import by.zenvelia.uaround.utils.video_cache.VideoCache
import java.io.File

internal class PostFileSuccessHandler(private val type: FilesFactory.MIME_TYPE, private val file: File, private val callback: ProgressCallback<UploadFileResponse>) : Function1<UploadFileResponse, Unit> {
    override fun invoke(it: UploadFileResponse) {
        // Keep only files without a code or with a success code
        val files: List<FileData>? = it.files?.filter {
            it.code == null ||
                    it.code == 100 ||
                    it.code == 101 ||
                    it.code == 200 ||
                    it.code == 2000
        }
        // A missing file list skips caching entirely, but success is still reported.
        files?.let { list ->
            val arrayIn = BodyFiles(list, type)
            for (i in 0 until arrayIn.length()) {
                // A fresh cache entry per body; every entry shares the same local path, so several
                // returned files all point to this one file.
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

                    // Plain files and videos are cached alike; they differ only in where the URL
                    // is read from.
                    override fun file(file: BodyFile) {
                        fileCache.url = file.urlToFile
                        fileCache.lastUsed = System.currentTimeMillis()
                        VideoCache.get().addVideoCache(fileCache)
                    }
                })
            }
        }
        callback.onSuccess(it)
    }
}
