/*
 * Swaps an adapter's rows for a temporary list and back again.
 */
package by.zenvelia.uaround.ui.adapter.groups

import by.zenvelia.uaround.entity.GroupEntity

interface IListBufferable{

    fun buffer(buffer: List<GroupEntity>)

    fun restore()
}
