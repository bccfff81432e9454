/*
 * Uploads a file through OkHttp one chunk at a time and reports progress through an RxJava
 * PublishSubject. writeTo copies each 4096-byte read into the sink and emits the floored
 * percentage whenever it changes. A PublishSubject replays nothing, so a subscriber must attach
 * before the request is written.
 */
package by.zenvelia.uaround.task.requests

import io.reactivex.subjects.PublishSubject

import java.io.File
import java.io.FileInputStream

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

/**
 * Streams a file as a request body and emits the whole percentage sent so far, 0 to 100, each
 * time it grows.
 */
class ProgressRequestBody(private val contentType: MediaType?, private val file: File) : RequestBody() {

    val progressSubject: PublishSubject<Float> = PublishSubject.create()

    override fun contentType(): MediaType? = contentType

    override fun contentLength(): Long = file.length()

    override fun writeTo(sink: BufferedSink) {
        val total = file.length()
        val buffer = ByteArray(BUFFER_SIZE)
        var uploaded = 0L
        // Starting at -1 makes the first chunk always emit, even when it rounds down to 0.
        var percent = -1L
        FileInputStream(file).use { input ->
            while (true) {
                val read = input.read(buffer)
                if (read == -1) break
                sink.write(buffer, 0, read)
                uploaded += read
                // Integer division floors: 4096 of 10000 bytes gives 40, and 100 comes only once
                // the last byte is written.
                val current = uploaded * 100 / total
                if (current != percent) {
                    percent = current
                    progressSubject.onNext(current.toFloat())
                }
            }
        }
        // An empty file sends nothing but is still complete.
        if (total == 0L) progressSubject.onNext(100f)
    }

    companion object {
        private const val BUFFER_SIZE = 4096

        fun create(contentType: MediaType?, file: File): ProgressRequestBody {
            return ProgressRequestBody(contentType, file)
        }
    }
}
