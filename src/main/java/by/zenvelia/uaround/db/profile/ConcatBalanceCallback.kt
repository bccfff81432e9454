/*
 * Callback that ignores successful responses and turns any reported error into a thrown
 * EmptyProfileException, raised on whichever thread calls onError.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.ExceptionWrapper
import by.zenvelia.uaround.task.responses.BaseResponse

class ConcatBalanceCallback : Callback<BaseResponse> {

    override fun onError(throwable: ExceptionWrapper) {
        throw EmptyProfileException()
    }

    override fun onSuccess(result: BaseResponse) {}
}
