/*
 * Describes a group by four text fields and a list of tag strings.
 */
package by.zenvelia.uaround.task.requests

data class Group(
        val name: String,
        val description: String,
        val website: String,
        val phone: String,
        val tags: List<String>
)
