/*
 * Data holder with six nullable properties; d is typed Any?, so reading it needs a type check or
 * cast.
 */
package by.zenvelia.uaround.db.beans

data class Message(
    var tt: Long?,
    var g: Int?,
    var d: Any?,
    var n: String?,
    var zip: Int?,
    var t: Int?
)
