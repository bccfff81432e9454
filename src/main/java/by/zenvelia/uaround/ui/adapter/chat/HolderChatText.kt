/*
 * Shows a plain text message and colours it by sender: white background with black text for the
 * current user's messages, and a gradient with white text for others. The referral holder reuses
 * messageText from this class.
 */
package by.zenvelia.uaround.ui.adapter.chat

import android.graphics.Color
import android.view.View
import android.widget.TextView

import by.zenvelia.uaround.R
import by.zenvelia.uaround.db.profile.ProfileHelper
import by.zenvelia.uaround.entity.message.AbstractBody
import by.zenvelia.uaround.entity.message.BodyMessage
import by.zenvelia.uaround.interfaces.RecyclerViewMessageClick

open class HolderChatText internal constructor(itemView: View, posClick: RecyclerViewMessageClick, ph: ProfileHelper) : AbstractChatHolder(itemView, posClick, ph) {

    protected var messageText: TextView

    init {
        messageText = itemView.findViewById(R.id.message_body)
        // Subclass init blocks run after this one, so they can replace this transparent
        // background.
        root?.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun bind(body: AbstractBody?) {
        body?.let {
            // A body that is not a BodyMessage makes this cast throw.
            messageText.text = (it as BodyMessage).messageText
            if (message.isMine) {
                messageText.setBackgroundResource(R.color.white)
                messageText.setTextColor(Color.BLACK)
            } else {
                messageText.setBackgroundResource(R.drawable.gradient_app_main_text_message)
                messageText.setTextColor(Color.WHITE)
            }
        }
    }
}
