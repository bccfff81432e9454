/*
 * Feeds MessageUAround items to rows inflated from item_single_photo, all of one view type.
 * setData replaces the list, updateData inserts a batch at the front and updateDataLast appends
 * one. Each of the three ends with a full refresh.
 */
package by.zenvelia.uaround.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import by.zenvelia.uaround.R
import by.zenvelia.uaround.entity.MessageUAround

class PhotosAdapter : RecyclerView.Adapter<PhotosHolder>() {

    private val data: ArrayList<MessageUAround> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotosHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_single_photo, parent, false)
        return PhotosHolder(itemView)
    }

    override fun onBindViewHolder(holder: PhotosHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun getItemCount() = data.size

    override fun getItemViewType(position: Int) = 0

    fun setData(data: List<MessageUAround>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    fun updateData(update: List<MessageUAround>) {
        // Prepending shifts every existing index by update.size, so after three items are added,
        // the old item 0 is at position 3.
        data.addAll(0, update)
        notifyDataSetChanged()
    }

    fun updateDataLast(update: List<MessageUAround>) {
        data.addAll(update)
        notifyDataSetChanged()
    }

    /**
     * Returns null for a negative or out-of-range position instead of throwing.
     */
    fun getVisibleMessage(pos: Int) = if (pos >= 0 && data.size > pos) data[pos] else null

    /**
     * Returns null when the list is empty, otherwise the item at the last index.
     */
    fun getLastVisibleMessage() = if (data.size > 0) data[data.size - 1] else null

}
