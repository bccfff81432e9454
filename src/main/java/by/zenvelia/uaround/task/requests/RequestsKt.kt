@file:JvmName("RequestsKt")

package by.zenvelia.uaround.task.requests

import by.zenvelia.uaround.BuildConfig
import by.zenvelia.uaround.services.LocationTracker

/**
 * Returns the current latitude or longitude as text, or "null" when unavailable.
 */
fun getCoordinate(latitude : Boolean) = if(BuildConfig.IS_DATING){
    val location = LocationTracker.getInstance().location
    // No location fix makes null.toString() return "null", the same text the non-dating branch
    // returns.
    if(latitude) location?.latitude.toString() else location?.longitude.toString()
} else "null"
