/*
 * Like Callback, with an extra onProgress method taking an Int progress.
 */
package by.zenvelia.uaround.task

interface ProgressCallback<T> {
    fun onProgress(progress: Int)
    fun onSuccess(result: T)
    fun onError(throwable: ExceptionWrapper)
}
