/*
 * Lists all groups. bufferAdapter passes search results to the adapter's buffer, and restoreBuffer
 * calls the adapter's restore.
 */
package by.zenvelia.uaround.ui.fragment.group

import by.zenvelia.uaround.R
import by.zenvelia.uaround.entity.GroupEntity
import java.util.ArrayList

class GroupOtherFragment : AbstractGroupFragment() {

    override val charTitle: Int
        get() = R.string.all_groups


    fun bufferAdapter(list: ArrayList<GroupEntity>) {
        adapter.buffer(list)
    }

    fun restoreBuffer() {
        adapter.restore()
    }
}
