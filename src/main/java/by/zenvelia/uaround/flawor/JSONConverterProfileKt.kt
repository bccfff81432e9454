/*
 * Extension functions that turn a Profile into server payloads and check it. toServerJSON builds
 * the registration JSON, toEditRequest builds the edit request, and checkChanges compares a summed
 * value against one computed earlier.
 */
@file:JvmName("JSONConverterProfileKt")

package by.zenvelia.uaround.flawor

import android.location.Location
import by.zenvelia.uaround.UaroundApplication
import by.zenvelia.uaround.entity.Profile
import by.zenvelia.uaround.task.requests.AccountRequest
import by.zenvelia.uaround.utils.SharedPreference
import org.json.JSONException
import org.json.JSONObject

fun Profile.toServerJSON(): JSONObject {
    val obj = JSONObject()
    try {
        obj.put("name", name)
        // Sent in seconds, e.g. 1,700,000,000,500 ms becomes 1,700,000,000.
        obj.put("birthday", birthDate.timeInMillis / 1000)
        obj.put("isMale", sex)
        obj.put("aboutMe", about)
        obj.put("city", city)
        obj.put("lat", latitude.toString())
        obj.put("lng", longitude.toString())

        val inst = SharedPreference.getInstance()
        // The first-registration flag is cleared only when a last known location exists, so later
        // calls keep trying until one is found.
        if (inst.isFirstReg) {
            val loc = getLastKnownLocation(UaroundApplication.getInstance())
            if (loc != null) {
                SharedPreference.getInstance().isFirstReg = false
                obj.put("latitude", loc.latitude.toString())
                obj.put("longitude", loc.longitude.toString())
            }
        }
    } catch (e: JSONException) {
        e.printStackTrace()
    }

    return obj
}

fun Profile.toEditRequest(location: Location?): AccountRequest {
    // An empty about text is sent as a single dot, and a null location leaves both location
    // coordinates null.
    return AccountRequest(
            name, birthDate.timeInMillis / 1000, sex, email,
            if (about == "") "." else about, city, latitude.toString(),
            longitude.toString(), location?.latitude?.toString(),
            location?.longitude?.toString())
}

fun Profile.checkChanges(sum: Int): Boolean {
    // Sum of field hash codes, sex and birth seconds; Int addition wraps on overflow, so the
    // stored sum must be computed the same way.
    val current = (name.hashCode() + email.hashCode()
            + about.hashCode() + city.hashCode() + sex + (birthDate.timeInMillis / 1000).toInt())
    return sum == current
}

fun Profile.isEmpty(): Boolean {
    // A profile counts as empty when either the name or the web image is empty.
    return name.isEmpty() || webImage.isEmpty()
}

fun Profile.flavorProfileInfo(): String {
    return city + ", " + ageAsText
}
