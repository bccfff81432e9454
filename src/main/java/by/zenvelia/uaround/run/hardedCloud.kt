/*
 * Turns a shared Uri into a File and hands it to an IFileReady callback. A content Uri is copied
 * by an InputFileTask on the AsyncTask thread pool, so the callback fires later, once the copy
 * ends. Any other scheme is resolved to a real path through MyUriUtils, and the callback runs at
 * once. A failed copy shows file_copy_error on the given BaseActivity.
 */
package by.zenvelia.uaround.run

import android.net.Uri
import android.os.AsyncTask
import android.webkit.MimeTypeMap
import by.zenvelia.uaround.R
import by.zenvelia.uaround.UaroundApplication
import by.zenvelia.uaround.interfaces.IFileReady
import by.zenvelia.uaround.ui.activity.abstr.BaseActivity
import by.zenvelia.uaround.utils.Enums
import by.zenvelia.uaround.utils.MyUriUtils
import by.zenvelia.uaround.utils.video_cache.FileCache
import by.zenvelia.uaround.utils.video_cache.IVideoDownloadListener
import by.zenvelia.uaround.utils.video_cache.InputFileTask
import java.io.File
import java.io.FileNotFoundException

class hardedCloud(val context: BaseActivity) {

    fun getFile(uri: Uri, iFileReady: IFileReady) {
        UaroundApplication.LOG(Enums.LOG_TYPE.FILES_API, "sharing", "getFile sheme: ${uri.scheme}")
        if (uri.scheme == "content") {
            try {
                // The extension comes from the MIME type the resolver reports, so it can be null
                // when the type is unknown.
                val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.contentResolver.getType(uri))
                val inputFileTask = InputFileTask(extension,
                        context.contentResolver.openInputStream(uri), object : IVideoDownloadListener {
                    override fun onVideoDownloaded(fileCache: FileCache) {
                        iFileReady.onFileReady(File(fileCache.path))
                    }

                    override fun onError() {
                        UaroundApplication.LOG(Enums.LOG_TYPE.FILES_API, "sharing", "getFile error")
                        context.showError(R.string.file_copy_error)
                    }

                    override fun onProgress(progress: Int) {}
                })
                // Runs on the shared thread pool rather than the serial default executor, so it
                // runs alongside other AsyncTasks.
                inputFileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                context.showError(R.string.file_copy_error)
            }
        } else {
            iFileReady.onFileReady(File(MyUriUtils.getRealPathFromURI(context, uri)))
        }

    }
}
