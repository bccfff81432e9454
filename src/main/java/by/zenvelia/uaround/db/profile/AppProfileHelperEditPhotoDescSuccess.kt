/*
 * Passes the BaseResponse from a photo description edit, unchanged, to the caller's callback as
 * its success result.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.responses.BaseResponse

class AppProfileHelperEditPhotoDescSuccess(
    val callback: Callback<BaseResponse>
) : (BaseResponse) -> Unit {
    override fun invoke(response: BaseResponse) {
        callback.onSuccess(response)
    }
}
