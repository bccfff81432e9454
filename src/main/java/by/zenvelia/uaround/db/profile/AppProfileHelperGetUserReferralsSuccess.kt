/*
 * Passes the ReferralResponse for a user's referrals straight to the caller's callback as its
 * success result, unchanged.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.responses.ReferralResponse

class AppProfileHelperGetUserReferralsSuccess(
    val callback: Callback<ReferralResponse>
) : (ReferralResponse) -> Unit {
    override fun invoke(response: ReferralResponse) {
        callback.onSuccess(response)
    }
}
