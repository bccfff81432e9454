/*
 * Holds the account profile fields as one immutable value.
 */
package by.zenvelia.uaround.task.requests

/**
 * Only name and aboutMe are required; every other field defaults to null.
 */
data class AccountRequest(
    val name: String,
    val birthday: Long? = null,
    val isMale: Int? = null,
    val email: String? = null,
    val aboutMe: String,
    val city: String? = null,
    val lat: String? = null,
    val lng: String? = null,
    val latitude: String? = null,
    val longitude: String? = null
)
