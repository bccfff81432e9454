/*
 * Forwards the ExceptionWrapper from a failed request for my referrals, unchanged, to the caller's
 * callback, whatever its result type.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.ExceptionWrapper

class AppProfileHelperGetMyReferralsError(
    val callback: Callback<*>
) :  (ExceptionWrapper) -> Unit {
    override fun invoke(error: ExceptionWrapper) {
        callback.onError(error)
    }
}
