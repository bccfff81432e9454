/*
 * Shows contacts in a RecyclerView with a name search. mContacts holds every contact added so far,
 * while data is the list bound to rows. addAllToInternal, restoreCurrentToInternal and
 * findInInternalFor each rebuild data from mContacts and refresh the whole list. Row clicks go to
 * the IAction passed to each holder.
 */
package by.zenvelia.uaround.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import by.zenvelia.uaround.R
import by.zenvelia.uaround.entity.contacts.UAContact
import by.zenvelia.uaround.interfaces.IAction

class ContactsAdapter(
        private val context: Context,
        private val mContactIAction: IAction<UAContact>) : RecyclerView.Adapter<ContactsHolder>() {

    private var data:MutableList<UAContact> = mutableListOf()

    private val mContacts: ArrayList<UAContact> = arrayListOf()

    /**
     * Empties only the shown list; mContacts is kept, so restoreCurrentToInternal brings every
     * contact back.
     */
    fun clear(){
        data.clear()
        notifyDataSetChanged()
    }

    /**
     * Appends rather than replaces, so passing the same list twice shows each contact twice.
     */
    fun addAllToInternal(list:List<UAContact>){
        mContacts.addAll(list)
        if (mContacts.size > 1) {
            // sortBy is stable and false sorts before true, so non-phone contacts come first in
            // their original order, then phone contacts.
            mContacts.sortBy { it.isPhoneContact }
        }
        restoreCurrentToInternal()
    }

    fun restoreCurrentToInternal(){
        data.clear()
        data.addAll(mContacts)
        notifyDataSetChanged()
    }

    /**
     * Case-insensitive substring match on name; an empty query matches every contact, and "an"
     * keeps both "Anna" and "Ivan".
     */
    fun findInInternalFor(str:String){
        data.clear()
        data = mContacts.filter {
            val s = it.name.lowercase()
            s.contains(str.lowercase())
        }.toMutableList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactsHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_contacts_users, parent, false)
        return ContactsHolder(view, mContactIAction)
    }

    override fun onBindViewHolder(holder: ContactsHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun getItemCount() = data.size
}
