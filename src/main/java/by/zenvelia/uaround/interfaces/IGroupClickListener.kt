/*
 * Callbacks telling an implementer that a group was selected, edited, deleted or unsubscribed
 * from, or that a new group was requested.
 */
package by.zenvelia.uaround.interfaces

import by.zenvelia.uaround.entity.GroupEntity

interface IGroupClickListener {

    fun onGroupSelectedEvent(group: GroupEntity)

    fun onEditMyGroupRequest(group: GroupEntity)

    fun onGroupDeleteEvent(group: GroupEntity)

    fun onGroupUnsubscribeEvent(group: GroupEntity)

    fun onCreateMyGroupRequest()
}
