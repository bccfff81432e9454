/*
 * Binds one contact to a row. The name is rendered as HTML, and Glide loads the avatar as a 58 dp
 * circle with a placeholder. Two extra views are shown only for contacts that are not phone
 * contacts. Taps anywhere on ll_block report the bound contact to the click listener.
 */
package by.zenvelia.uaround.ui.adapter

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import by.zenvelia.uaround.R
import by.zenvelia.uaround.entity.contacts.UAContact
import by.zenvelia.uaround.interfaces.IAction
import by.zenvelia.uaround.ui.adapter.chat.dpToPx

import com.bumptech.glide.Glide

class ContactsHolder(convertView: View, private val clickListener: IAction<UAContact>) : RecyclerView.ViewHolder(convertView),
    View.OnClickListener {
    private val mIvAvaUserContacts: ImageView = convertView.findViewById(R.id.iv_ava_user_contacts)
    private val mIvUaround: ImageView = convertView.findViewById(R.id.iv_u)
    private val mTvUserNameContacts: TextView = convertView.findViewById(R.id.tv_user_name_contacts)
    private val avatarR: ImageView = convertView.findViewById(R.id.round_avatar)

    /**
     * Set by bind, so bind must run before any click, or reading this lateinit throws.
     */
    private lateinit var mContact: UAContact

    internal fun bind(contact: UAContact) {
        mContact = contact
        val avatar = contact.avatar
        val name = contact.name
        // & becomes > and ! becomes < before HTML parsing, so a name such as "a!b&" is parsed as
        // "a<b>".
        val s = name
            .replace("&", ">")
            .replace("!", "<")
        mTvUserNameContacts.text = Html.fromHtml(s)
        Glide
            .with(mIvAvaUserContacts)
            .load(avatar)
            .override(58.dpToPx(), 58.dpToPx())
            .optionalCircleCrop()
            .placeholder(R.drawable.no_av_contacts)
            .into(mIvAvaUserContacts)

        // Both branches set both views because holders are recycled; a phone contact bound into a
        // row that last showed another contact must hide them again.
        if (contact.isPhoneContact) {
            avatarR.visibility = View.INVISIBLE
            mIvUaround.visibility = View.INVISIBLE
        } else {
            avatarR.visibility = View.VISIBLE
            mIvUaround.visibility = View.VISIBLE
        }

    }

    init {
        convertView.findViewById<View>(R.id.ll_block).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        clickListener.response(mContact)
    }
}
