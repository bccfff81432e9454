/*
 * Holds one latitude and longitude pair as doubles.
 */
package by.zenvelia.uaround.task.requests

data class LocationRequest (
    val lat: Double,
    val lng: Double
)
