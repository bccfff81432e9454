/*
 * Shows a shared contact: its name, its first phone, a second phone that is hidden when null, and
 * a photo. Glide loads the photo at size VALUE300 with a circle crop and a contact placeholder.
 * All text is set before the activity check, so only the photo load is skipped when the context is
 * not an AppCompatActivity or is finishing.
 */
package by.zenvelia.uaround.ui.adapter.chat

import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView

import by.zenvelia.uaround.R
import by.zenvelia.uaround.db.profile.ProfileHelper
import by.zenvelia.uaround.entity.WebImage
import by.zenvelia.uaround.entity.message.AbstractBody
import by.zenvelia.uaround.entity.message.BodyContact
import by.zenvelia.uaround.interfaces.RecyclerViewMessageClick

import com.bumptech.glide.Glide

class HolderChatContact(itemView: View, posClick: RecyclerViewMessageClick, ph: ProfileHelper) :
    AbstractChatHolder(itemView, posClick, ph) {
    private val contactName: TextView = itemView.findViewById(R.id.contact_name)
    private val contactPhone1: TextView = itemView.findViewById(R.id.contact_phone1)
    private val contactPhone2: TextView = itemView.findViewById(R.id.contact_phone2)
    private val messageContactAvatar: AppCompatImageView = itemView.findViewById(R.id.message_contact_avatar)

    public override fun bind(body: AbstractBody?) {
        if (body == null)
            return
        // Precondition: the body must be a BodyContact, or this cast throws. The body is non-null
        // here, so the following !! cannot fail.
        val contact = body as BodyContact?
        val contactNameStr = contact!!.name
        val contactPhone1Str = contact.phone1

        // Holders are recycled, so both branches set visibility; otherwise a second phone from an
        // earlier contact could remain on screen.
        if (contact.phone2 != null) {
            val contactPhone2Str = contact.phone2
            contactPhone2.text = contactPhone2Str
            contactPhone2.visibility = View.VISIBLE
        } else {
            contactPhone2.visibility = View.GONE
        }
        // A null photo is passed to resize as an empty string, and the placeholder covers the view
        // while loading.
        val avatar = if (contact.photo != null) contact.photo else ""
        contactName.text = contactNameStr
        contactPhone1.text = contactPhone1Str
        val context = itemView.context
        // The photo is loaded only for an AppCompatActivity that is not finishing, so no Glide
        // request starts for a closing screen.
        if (context is AppCompatActivity && !context.isFinishing) {
            Glide.with(messageContactAvatar)
                .load(WebImage.resize(avatar, WebImage.RESIZE_VALUE.VALUE300))
                .optionalCircleCrop()
                .placeholder(R.drawable.no_av_contacts)
                .into(messageContactAvatar)
        }
    }
}
