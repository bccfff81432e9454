/*
 * Fallback built for any account response whose status is not "auth"; invoking it reports an error
 * built from that same response through the outer handler's callback.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.ExceptionWrapper
import by.zenvelia.uaround.task.responses.AccountResponse

class AppProfileHelperGetAccountNotAuthorized(
    private val outer: AppProfileHelperGetAccountResponse,
    val response: AccountResponse
): () -> Unit{
    override fun invoke() {
        outer.callback.onError(ExceptionWrapper(response))
    }
}
