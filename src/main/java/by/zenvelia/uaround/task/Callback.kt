/*
 * Receives a result on success, or an ExceptionWrapper on failure.
 */
package by.zenvelia.uaround.task

interface Callback<T> {
    fun onSuccess(result: T)
    fun onError(throwable: ExceptionWrapper)
}
