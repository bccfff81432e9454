/*
 * Wraps a single nullable Loc value named location.
 */
package by.zenvelia.uaround.db.beans

data class Geometry(

    var location: Loc?

)
