package by.zenvelia.uaround.task.responses

import by.zenvelia.uaround.entity.GroupEntity
import by.zenvelia.uaround.utils.Enums

import com.google.gson.JsonObject

class UserData {
    var user: UserRaw? = null
    var settings: Settings? = null
    var group: GroupEntity? = null

    constructor()

    constructor(jsonObject: JsonObject) {
        val userObj = jsonObject.getAsJsonObject("user")
        val groupsArr = jsonObject.getAsJsonArray("groups")
        val settingsObj = jsonObject.getAsJsonObject("settings")

        this.user = if (userObj != null) UserRaw(userObj) else null
        // Settings is always built. A missing "settings" object makes this call throw, because the
        // parameter is non-null.
        this.settings = Settings(settingsObj)
        // Only the first group is used. An empty "groups" array gives a MINE_NOT_CREATED
        // placeholder; an answer without "groups" leaves group null.
        if (groupsArr != null && groupsArr.size() > 0) {
            val groupObj = groupsArr[0].asJsonObject
            this.group = GroupEntity(groupObj, Enums.GROUP_TYPE.MINE)
        } else if (groupsArr != null) {
            this.group = GroupEntity(Enums.GROUP_TYPE.MINE_NOT_CREATED)
        }
    }
}
