/*
 * Holds a pair of mutable Double coordinates, lat and lng.
 */
package by.zenvelia.uaround.db.beans

data class Loc(
    var lat: Double,
    var lng: Double
)
