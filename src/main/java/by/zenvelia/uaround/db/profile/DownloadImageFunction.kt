/*
 * RxJava mapping function for use in a flatMap after a download call: it copies a response body
 * into a file on external storage and emits that File. Bytes are streamed in 4096-byte chunks. Any
 * failure while writing throws a RuntimeException, which RxJava delivers as an error event instead
 * of a file.
 */
package by.zenvelia.uaround.db.profile

import android.os.Environment

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

import okhttp3.ResponseBody

internal object DownloadImageFunction : Function<ResponseBody, ObservableSource<out File>> {

    override fun apply(res: ResponseBody): ObservableSource<out File> {
        // Every call writes to this same fixed path, so a later download replaces the file written
        // by an earlier one.
        val futureStudioIconFile = File(Environment.getExternalStorageDirectory().toString() + "/some_random_file.jpeg")
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null

        var success = false
        try {
            try {
                val fileReader = ByteArray(4096)
                res.contentLength()


                inputStream = res.byteStream()
                outputStream = FileOutputStream(futureStudioIconFile)

                // Each read returns the count of bytes filled, or -1 at end of stream; a
                // 10000-byte body could arrive as 4096, 4096 and 1808.
                while (true) {
                    val read = inputStream!!.read(fileReader)

                    if (read == -1) {
                        break
                    }

                    outputStream.write(fileReader, 0, read)
                }

                outputStream.flush()

                success = true
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                inputStream?.close()
                outputStream?.close()

            }
        } catch (e: Exception) {
            // a failure while closing the streams also counts as a failed download
            success = false
            e.printStackTrace()
        }

        // The exception carries no message, so subscribers learn only that the copy failed; the
        // cause was already printed above.
        if (!success)
            throw RuntimeException()

        return Observable.just(futureStudioIconFile)
    }
}
