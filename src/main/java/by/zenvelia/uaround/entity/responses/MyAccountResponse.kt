package by.zenvelia.uaround.entity.responses

import android.content.Context
import by.zenvelia.uaround.db.profile.ProfileHelper
import by.zenvelia.uaround.entity.GroupEntity
import by.zenvelia.uaround.utils.Enums
import by.zenvelia.uaround.utils.Utils
import org.json.JSONObject

/**
 * checkauth with groups and settings, read with org.json. The first group is the user's own, or
 * null when there is none; group and search setting are also stored through profileHelper, so the
 * next local read shows them. "noauth" logs the user out.
 */
class MyAccountResponse(profileHelper: ProfileHelper, ctx: Context, json: JSONObject) {
    var myGroup: GroupEntity? = null

    init {
        if (json.optString("status") == "noauth") {
            Utils.noAuth(profileHelper)
        } else {
            val data = json.optJSONObject("data")
            val groups = data?.optJSONArray("groups")
            if (groups != null) {
                myGroup = if (groups.length() > 0) GroupEntity(groups.getJSONObject(0), Enums.GROUP_TYPE.MINE) else null
                profileHelper.myGroup = myGroup
            }
            data?.optJSONObject("settings")?.let {
                profileHelper.isSearchableInLocal = it.optInt("viewInSearch") == 1
            }
        }
    }
}
