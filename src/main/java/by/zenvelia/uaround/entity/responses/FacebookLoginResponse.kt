/*
 * Fills the profile fields of a social login response from Facebook JSON: id, full name, a 0/1
 * gender flag, a picture URL built from the id, email and, when a birthday is present, its day,
 * month and year.
 */
package by.zenvelia.uaround.entity.responses

import by.zenvelia.uaround.utils.getStringDefault
import org.json.JSONObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class FacebookLoginResponse(json: JSONObject) : AbstractSocialLoginResponse(json) {

    override fun unParse(json: JSONObject) {
        id = getStringDefault(json, "id")
        // last_name is read with getString, so a missing key throws instead of defaulting to an
        // empty value.
        name = "${getStringDefault(json, "first_name")} ${json.getString("last_name")}"
        gender = if (getStringDefault(json, "gender") == "male") 1 else 0
        imageUrl = "https://graph.facebook.com/$id/picture?type=large"
        email = getStringDefault(json, "email")

        val bLong = getStringDefault(json, "birthday")
        if (bLong.isNotEmpty()) {
            val cTime = Calendar.getInstance()
            try {
                // If parsing fails, cTime keeps the current date, so today's day, month and year
                // are stored; for "12/31/90", month is 11 in Calendar and becomes 12 after the +1.
                val birthday = SimpleDateFormat("MM/dd/yy", Locale.ENGLISH).parse(bLong)
                cTime.time = birthday
            } catch (e: ParseException) {
                e.printStackTrace()
            }


            day = cTime[Calendar.DAY_OF_MONTH]
            month = cTime[Calendar.MONTH]+1
            year = cTime[Calendar.YEAR]
        }
    }

}
