/*
 * Builds login data from a phone and device token, filling device details by default.
 */
package by.zenvelia.uaround.task.requests

import android.os.Build

/**
 * Defaults are evaluated on each construction: OS version and model come from Build, and
 * getCoordinate is called with true for latitude and false for longitude.
 */
data class LoginRequest (
    val phone: String,
    val deviceToken: String,
    val deviceOSName: String = "Android",
    val deviceOSVersion: String = Build.VERSION.RELEASE,
    val deviceModel: String = Build.MODEL,
    val latitude: String = getCoordinate(true),
    val longitude: String = getCoordinate(false),
    val applicationID: String = "YOUR_APPLICATION_ID")
