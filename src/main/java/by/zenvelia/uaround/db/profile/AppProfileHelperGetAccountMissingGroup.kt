/*
 * Fallback built when an auth account response lacks a group; invoking it reports "Empty profile"
 * through the outer handler's callback.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.ExceptionWrapper

class AppProfileHelperGetAccountMissingGroup(
    private val outer: AppProfileHelperGetAccountResponse
)  : () -> Unit{
    override fun invoke() {
        outer.callback.onError(ExceptionWrapper("Empty profile", 801))
    }
}
