@file:JvmName("JSONObjectKt")

package by.zenvelia.uaround.utils

import org.json.JSONObject

/**
 * The object under key, or null when the key is missing, null or not an object.
 */
fun getJSONObjectDefault(json: JSONObject, key: String): JSONObject? =
        if (json.isNull(key)) null else json.optJSONObject(key)

/**
 * The value under key as text, or "" when the key is missing or null.
 */
fun getStringDefault(json: JSONObject, key: String): String =
        if (json.isNull(key)) "" else json.optString(key, "")
