/*
 * Forwards upload progress to the ProgressCallback as an Int, dropping the fraction, so 99.7
 * becomes 99.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.ProgressCallback

internal class PhotoContactProgress (private val callback: ProgressCallback<*>) : (Float) -> Unit {
    override fun invoke(progress: Float) {
        callback.onProgress(progress.toInt())
    }
}
