/*
 * Base row holder for the groups list. bind stores the group entity and then hands it to the
 * subclass's bindGroup. onClick turns taps on views with known ids into calls on the shared click
 * listener, passing along the stored entity.
 */
package by.zenvelia.uaround.ui.adapter.groups

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import by.zenvelia.uaround.R
import by.zenvelia.uaround.UaroundApplication
import by.zenvelia.uaround.entity.GroupEntity
import by.zenvelia.uaround.interfaces.IGroupClickListener

abstract class AbstractGroupHolder internal constructor(view: View,
                                                        val groupClickListener: IGroupClickListener) : RecyclerView.ViewHolder(view), View.OnClickListener {

    protected val context = UaroundApplication.getInstance()
    /**
     * Only bind sets this, so bind must run before any click that reads it.
     */
    protected lateinit var groupEntity: GroupEntity

    open fun bind(groupEntity: GroupEntity) {
        this.groupEntity = groupEntity
        bindGroup(groupEntity)
    }

    abstract fun bindGroup(groupEntity: GroupEntity)

    /**
     * Ids with no match do nothing here, and subclasses add their own cases after calling super.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.group_not_created) {
            groupClickListener.onCreateMyGroupRequest()
        } else if (view.id == R.id.delete) {
            groupClickListener.onGroupDeleteEvent(groupEntity)
        } else if (view.id == R.id.settings) {
            groupClickListener.onEditMyGroupRequest(groupEntity)
        } else if (view.id == R.id.unsubscribe) {
            groupClickListener.onGroupUnsubscribeEvent(groupEntity)
        }
    }

}
