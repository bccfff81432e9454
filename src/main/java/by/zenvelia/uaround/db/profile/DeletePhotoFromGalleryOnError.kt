/*
 * Wraps a BaseResponse callback as an error lambda. Each ExceptionWrapper it receives goes
 * unchanged to callback.onError.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.ExceptionWrapper
import by.zenvelia.uaround.task.responses.BaseResponse

internal class DeletePhotoFromGalleryOnError(private val callback: Callback<BaseResponse>) : (ExceptionWrapper) -> Unit {

    override fun invoke(it: ExceptionWrapper) {
        callback.onError(it)
    }
}
