/*
 * Handles an account response by status and mode. An "auth" status stores the search and group
 * preferences, and for modes 0 and 1 it also initialises the profile and publishes its balance.
 * Other statuses and missing data go to helper.checkAuth with a fallback that holds this handler,
 * so the fallback can reach callback. Mode 0 hands the callback to helper.proceed instead of
 * reporting success itself.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.db.DBHelper
import by.zenvelia.uaround.observer.Observers
import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.responses.AccountResponse
import by.zenvelia.uaround.task.responses.BaseResponse

class AppProfileHelperGetAccountResponse(
    val helper: AppProfileHelper,
    val mode: Int,
    val callback: Callback<BaseResponse>
) : (AccountResponse) -> Unit {
    override fun invoke(response: AccountResponse) {
        when (response.status) {

            "auth" -> {
                // modes 0 and 1 load the full profile, other modes only refresh group and settings
                when {
                    mode != 0 && mode != 1 -> {
                        val group = response.data?.group
                        // These modes require a group; without it the return skips the preference
                        // writes and onSuccess, and the result depends on checkAuth and the
                        // fallback.
                        if (group == null) {
                            helper.checkAuth(AppProfileHelperGetAccountMissingGroup(this))
                            return
                        }
                        // Example: mode 2 with group G and isInSearch true stores true, then G,
                        // then reports success; null settings leave the search flag unchanged.
                        response.data?.settings?.apply {
                            val enableSearch = this.isInSearch
                            helper.preferencesHelper.setUserEnableSearch(enableSearch)
                        }
                        helper.preferencesHelper.setUserGroup(group)
                        callback.onSuccess(response)

                    }
                    else -> {
                        val profile = response.data?.user?.profile
                        if (profile == null) {
                            helper.checkAuth(AppProfileHelperGetAccountMissingProfile(this))
                            return
                        }
                        response.data?.settings?.apply {
                            val enableSearch = this.isInSearch
                            helper.preferencesHelper.setUserEnableSearch(enableSearch)
                        }
                        // Here a null group is tolerated and leaves the stored group unchanged.
                        response.data?.group?.apply {
                            helper.preferencesHelper.setUserGroup(this)
                        }

                        helper.initProfile(profile)
                        Observers.observerBalance.onNext(profile.balance)
                        // Mode 0 registers the profile's objectID with DBHelper before proceeding;
                        // mode 1 reports this response directly.
                        if (mode == 0) {
                            DBHelper.onNewUserID(profile.objectID)
                            helper.proceed(callback)
                        } else {
                            callback.onSuccess(response)
                        }
                    }
                }
            }

            else -> {
                helper.checkAuth(response, AppProfileHelperGetAccountNotAuthorized(this, response))
            }
        }
    }
}
