package by.zenvelia.uaround.entity.responses

import by.zenvelia.uaround.utils.getStringDefault
import org.json.JSONObject

/**
 * Fills the shared social-login fields from an Instagram user, given bare or inside "data".
 * Instagram tells no gender, e-mail or birthday, so those keep their defaults.
 */
class InstragramLoginResponse(json: JSONObject) : AbstractSocialLoginResponse(json) {

    override fun unParse(json: JSONObject) {
        val user = json.optJSONObject("data") ?: json
        id = getStringDefault(user, "id")
        name = getStringDefault(user, "full_name").ifEmpty { getStringDefault(user, "username") }
        imageUrl = getStringDefault(user, "profile_picture")
        about = getStringDefault(user, "bio")
    }

}
