/*
 * Forwards upload progress to the callback as an integer, dropping any fraction, so 42.9 becomes
 * 42.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.ProgressCallback

internal class PostFileProgressHandler(private val callback: ProgressCallback<*>) : Function1<Float, Unit> {
    override fun invoke(f: Float) {
        callback.onProgress(f.toInt())
    }
}
