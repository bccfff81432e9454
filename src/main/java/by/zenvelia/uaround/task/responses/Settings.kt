/*
 * Holds the viewInSearch flag read from JSON; isInSearch is true only when that value is 1.
 */
package by.zenvelia.uaround.task.responses

import com.google.gson.JsonObject

class Settings {
    private var viewInSearch: Int? = null

    constructor()

    constructor(jsonObject: JsonObject) {
        val viewInSearch = jsonObject.get("viewInSearch")
        // The key must be present and numeric, or asInt throws.
        this.viewInSearch = viewInSearch.asInt
    }

    val isInSearch: Boolean
        get() = viewInSearch != null && viewInSearch == 1

}
