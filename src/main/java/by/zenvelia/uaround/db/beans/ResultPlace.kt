/*
 * Holds one nullable Geometry, so readers must handle its absence.
 */
package by.zenvelia.uaround.db.beans

data class ResultPlace(
    var geometry: Geometry?
)
