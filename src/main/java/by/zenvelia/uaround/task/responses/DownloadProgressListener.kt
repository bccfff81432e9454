/*
 * Receives download progress per URL: bytes so far, total length and a finished flag.
 */
package by.zenvelia.uaround.task.responses

interface DownloadProgressListener {
    fun update(url: String, bytesRead: Long, contentLength: Long, done: Boolean)
}
