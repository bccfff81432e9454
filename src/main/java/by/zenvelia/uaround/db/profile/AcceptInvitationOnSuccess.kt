/*
 * Adapts a BaseResponse callback into a success lambda. Each response passed in goes unchanged to
 * callback.onSuccess.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.responses.BaseResponse

internal class AcceptInvitationOnSuccess(private val callback: Callback<BaseResponse>) : (BaseResponse) -> Unit {

    override fun invoke(it: BaseResponse) {
        callback.onSuccess(it)
    }
}
