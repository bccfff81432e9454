/*
 * Passes a response body through unchanged while counting bytes as the caller reads them and
 * reporting each read to an optional listener. Type and length come straight from the wrapped
 * body. source() wraps the underlying source only once, so repeated calls share one counting
 * stream and one running total.
 */
package by.zenvelia.uaround.task.responses

import java.io.IOException

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio
import okio.Source

class DownloadProgressResponseBody(private val responseBody: ResponseBody, private val url: String, private val progressListener: DownloadProgressListener?) : ResponseBody() {
    private lateinit var bufferedSource: BufferedSource

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun source(): BufferedSource {
        if (!this::bufferedSource.isInitialized) {
            bufferedSource = Okio.buffer(source(responseBody.source()))
        }
        return bufferedSource
    }

    private fun source(source: Source): Source {
        return object : ForwardingSource(source) {
            internal var totalBytesRead = 0L

            @Throws(IOException::class)
            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                // When the length is unknown (-1) or zero, a fixed total of 1,000,000 is reported
                // so progress still has a denominator; for example, 250,000 bytes read then counts
                // as a quarter.
                val fullLength = if (responseBody.contentLength() > 0) responseBody.contentLength() else 1000000  // 1M bytes
                // A read of -1 marks the end of the stream: it adds nothing to the total and sends
                // done as true, with the total unchanged.
                totalBytesRead += if (bytesRead != -1L) bytesRead else 0
                progressListener?.update(url, totalBytesRead, fullLength, bytesRead == -1L)
                return bytesRead
            }
        }
    }
}
