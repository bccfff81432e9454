/*
 * Builds an account response from JSON: reads the required status string and, when a data object
 * is present, wraps it in UserData; otherwise data stays null.
 */
package by.zenvelia.uaround.task.responses

import com.google.gson.JsonObject

class AccountResponse : BaseResponse {
    var data: UserData? = null

    constructor()

    constructor(jsonObject: JsonObject) : this() {
        // A missing status key makes get return null, so asString throws and the constructor
        // fails.
        val statusElm = jsonObject.get("status")
        this.setStatus(statusElm.asString)

        val arrayUsers = jsonObject.getAsJsonObject("data")
        if (arrayUsers != null) {
            this.data = UserData(arrayUsers)
        }


    }
}
