package by.zenvelia.uaround.entity.responses

import org.json.JSONObject

/**
 * A social network's user in the fields that saveBySocial takes. unParse fills them while the
 * object is built; month counts from 1, and a zero day, month or year leaves the birthday unset.
 */
abstract class AbstractSocialLoginResponse(json: JSONObject) {
    var id: String = ""
    var name: String? = null
    var gender: Int = 1
    var imageUrl: String = ""
    var email: String = ""
    var day: Int = 0
    var month: Int = 0
    var year: Int = 0
    var city: String? = null
    var about: String? = null

    init {
        unParse(json)
    }

    abstract fun unParse(json: JSONObject)
}
