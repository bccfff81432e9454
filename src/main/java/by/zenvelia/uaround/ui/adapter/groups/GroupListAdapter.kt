/*
 * Holds the group rows for a swipeable RecyclerView and picks a holder and layout for each row
 * from its entity's group type. It also offers chainable edits to the row list, which never notify
 * the RecyclerView, so callers must do that themselves. buffer and restore swap the whole list for
 * search results and back, and they do notify.
 */
package by.zenvelia.uaround.ui.adapter.groups

import android.view.LayoutInflater
import android.view.ViewGroup

import by.zenvelia.uaround.R
import by.zenvelia.uaround.entity.GroupEntity
import by.zenvelia.uaround.interfaces.IGroupClickListener
import by.zenvelia.uaround.utils.Enums
import by.zenvelia.uaround.view.swipe.adapters.RecyclerSwipeAdapter

class GroupListAdapter(private val onGroupItemClicked: IGroupClickListener) :
        RecyclerSwipeAdapter<AbstractGroupHolder>(), IListBufferable {

    val data = arrayListOf<GroupEntity>()
    private val buffer = arrayListOf<GroupEntity>()
    /**
     * True while buffer holds the rows saved before a search.
     */
    private var isBuffered = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbstractGroupHolder {
        // viewType is the GROUP_TYPE ordinal returned by getItemViewType, and every enum case has
        // a branch, so the when always returns a holder.
        when (Enums.GROUP_TYPE.values()[viewType]) {
            Enums.GROUP_TYPE.SUBSCRIBED -> {
                LayoutInflater.from(parent.context).inflate(R.layout.item_group_subscribed, parent, false).also {
                    // Each holder is also stored as its view's tag.
                    return SubscribedGroupHolder(it, onGroupItemClicked).apply { it.tag = this }
                }
            }
            Enums.GROUP_TYPE.MINE -> {
                LayoutInflater.from(parent.context).inflate(R.layout.item_group_mine, parent, false).also {
                    return MineGroupHolder(it, onGroupItemClicked).apply { it.tag = this }
                }
            }
            Enums.GROUP_TYPE.OTHER -> {
                LayoutInflater.from(parent.context).inflate(R.layout.item_group_other, parent, false).also {
                    return ExistingGroupHolder(it, onGroupItemClicked).apply { it.tag = this }
                }
            }
            Enums.GROUP_TYPE.MINE_NOT_CREATED -> {
                LayoutInflater.from(parent.context).inflate(R.layout.item_group_create, parent, false).also {
                    return NoGroupHolder(it, onGroupItemClicked).apply { it.tag = this }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: AbstractGroupHolder, position: Int) {
        val dataObject = data[position]
        holder.bind(dataObject)
    }

    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipe
    }

    override fun getItemViewType(position: Int): Int {
        val dataObject = data[position]
        return dataObject.groupType.ordinal
    }

    fun clear(): GroupListAdapter {
        data.clear()
        return this
    }

    fun removeItem(group: GroupEntity): GroupListAdapter {
        // Removal matches entries by GroupEntity equality, and removeAll does the same.
        data.remove(group)
        return this
    }

    fun removeAll(list: ArrayList<GroupEntity>): GroupListAdapter {
        data.removeAll(list)
        return this
    }

    fun tagSubscribed(list: ArrayList<GroupEntity>): GroupListAdapter {
        // Changes the type of matching entities in place, which changes their view type on the
        // next rebind.
        data.filter { list.contains(it) }.forEach { it.groupType = Enums.GROUP_TYPE.SUBSCRIBED }
        return this
    }

    fun addAll(list: ArrayList<GroupEntity>): GroupListAdapter {
        // Equal entries are dropped first so each appears once and moves to the end: data [A, B,
        // C] with list [B, D] becomes [A, C, B, D].
        removeAll(list)
        data.addAll(list)
        return this
    }

    operator fun set(i: Int, groupEntity: GroupEntity): GroupListAdapter {
        data[i] = groupEntity
        return this
    }

    fun addItem(obj: GroupEntity): GroupListAdapter {
        data.add(obj)
        return this
    }

    fun sortAdapter(): GroupListAdapter {
        // Sorts with the most followers first, and the sort is stable, so followers [5, 12, 5]
        // become [12, 5, 5] with the two fives kept in their old order.
        data.takeIf { it.size > 1 }?.sortByDescending { it.followers }
        return this
    }

    override fun buffer(buffer: List<GroupEntity>) {
        // Saves the rows shown before the first search, then displays the given list.
        if (!isBuffered) {
            // Later calls while buffered keep the first snapshot, so edits made to data during a
            // search are lost on restore.
            this.buffer.clear()
            this.buffer.addAll(data)
            isBuffered = true
        }
        data.clear()
        data.addAll(buffer)
        notifyDataSetChanged()
    }

    override fun restore() {
        // When nothing was saved, the current rows stay.
        if (isBuffered) {
            data.clear()
            data.addAll(buffer)
            // The snapshot is dropped so that the next buffer call takes a fresh one.
            buffer.clear()
            isBuffered = false
            notifyDataSetChanged()
        }
    }

    override fun getItemCount() = data.size
}
