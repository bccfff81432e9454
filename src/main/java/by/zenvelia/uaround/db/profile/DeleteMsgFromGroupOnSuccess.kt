/*
 * Wraps a BaseResponse callback as a success lambda, forwarding each response unchanged to
 * callback.onSuccess.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.responses.BaseResponse

internal class DeleteMsgFromGroupOnSuccess(private val callback: Callback<BaseResponse>) : (BaseResponse) -> Unit {

    override fun invoke(it: BaseResponse) {
        callback.onSuccess(it)
    }
}
