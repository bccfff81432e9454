/*
 * Function object that passes each BaseResponse it receives, unchanged, to the stored callback's
 * onSuccess and does nothing else.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.responses.BaseResponse

internal class MsgToGroupSuccess (private val callback: Callback<BaseResponse>) : (BaseResponse) -> Unit {
    override fun invoke(response: BaseResponse) { callback.onSuccess(response) }
}
