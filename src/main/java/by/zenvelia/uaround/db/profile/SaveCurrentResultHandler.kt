/*
 * Finishes a current-profile save. On status "OK" it stores helper.currentProfile through
 * preferencesHelper and then reports success. Other statuses go to helper.checkAuth with a
 * SaveCurrentRetryAction.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.responses.BaseResponse

internal class SaveCurrentResultHandler(private val helper: AppProfileHelper,
                                        val callback: Callback<BaseResponse>) : (BaseResponse) -> Unit {
    override fun invoke(it: BaseResponse) {
        when (it.status) {
            "OK" -> {
                helper.currentProfile?.let {
                    helper.preferencesHelper.saveProfile(it)
                }
                // Outside let, it refers to the response again, not to the profile.
                callback.onSuccess(it)
            }
            else -> helper.checkAuth(it, SaveCurrentRetryAction(this, it))
        }
    }
}
