/*
 * Sends a payment response to onSuccess when its code is 200, 201 or 2000; any other code,
 * including null, becomes an error with a fallback message and code 0.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.ExceptionWrapper
import by.zenvelia.uaround.task.responses.TransactionResponse

internal class MakePaymentResultHandler(private val callback: Callback<TransactionResponse>) : Function1<TransactionResponse, Unit> {
    override fun invoke(it: TransactionResponse) {
        if (it.code != 200 && it.code != 201 && it.code != 2000) {
            callback.onError(ExceptionWrapper(it.mess ?: "Error", it.code ?: 0))
        } else {
            callback.onSuccess(it)
        }
    }
}
