/*
 * Data holder for one group comment; its ID is a String, created and last_mod are Long, and
 * last_mod may be null.
 */
package by.zenvelia.uaround.db.beans

data class GroupComment(
    var ID: String,
    var created: Long,
    var last_mod: Long?,
    var author: User,
    var comment: Message
)
