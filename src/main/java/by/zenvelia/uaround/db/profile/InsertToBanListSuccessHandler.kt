/*
 * Passes a base response straight to the stored callback's onSuccess, so it can be supplied
 * wherever a one-argument function is expected.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.responses.BaseResponse

internal class InsertToBanListSuccessHandler(private val callback: Callback<BaseResponse>) : Function1<BaseResponse, Unit> {
    override fun invoke(it: BaseResponse) {
        callback.onSuccess(it)
    }
}
