/*
 * Like Callback, but implementers must also provide a mutable url property.
 */
package by.zenvelia.uaround.task

interface DownloadCallback<T> {
    fun onSuccess(result: T)
    fun onError(throwable: ExceptionWrapper)
    var url: String
}
