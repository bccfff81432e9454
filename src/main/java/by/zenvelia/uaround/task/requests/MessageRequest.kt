/*
 * Carries a comment as a map from string keys to values of any type.
 */
package by.zenvelia.uaround.task.requests

data class MessageRequest(
    val comment: Map<String, Any>
)
