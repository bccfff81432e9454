/*
 * Pairs a numeric category with the string identifier of an object.
 */
package by.zenvelia.uaround.task.requests

data class BanRequest (
    val category: Int,
    val objectID: String
)
