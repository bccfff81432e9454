/*
 * Wraps one Group value as the only field of the request.
 */
package by.zenvelia.uaround.task.requests

data class GroupRequest (
    val group: Group
)
