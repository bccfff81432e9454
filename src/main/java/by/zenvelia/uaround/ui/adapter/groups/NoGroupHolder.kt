/*
 * Shows the row used when no group exists: clicks on the group_not_created view go to this
 * holder's own click handler, and binding fills in nothing.
 */
package by.zenvelia.uaround.ui.adapter.groups

import android.view.View
import by.zenvelia.uaround.R
import by.zenvelia.uaround.entity.GroupEntity
import by.zenvelia.uaround.interfaces.IGroupClickListener

class NoGroupHolder(view: View, groupClickListener:IGroupClickListener) : AbstractGroupHolder(view,groupClickListener){

    init {
        view.findViewById<View>(R.id.group_not_created).setOnClickListener(this)
    }
    override fun bindGroup(groupEntity : GroupEntity) {
    }

}
