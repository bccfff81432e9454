package by.zenvelia.uaround.task.responses

import by.zenvelia.uaround.db.beans.User

/**
 * offer is non-zero when the user takes part in the referral programme; each user carries its
 * own referral count in contragents.
 */
class ReferralResponse : BaseResponse() {
    var offer: Int? = null
    var users: List<User>? = null
}
