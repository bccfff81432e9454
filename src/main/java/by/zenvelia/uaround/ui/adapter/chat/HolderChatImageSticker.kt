/*
 * Shows a sticker message by turning its numeric text into a drawable through StickerManager,
 * falling back to the error image when the text is not numeric. The image is loaded at 180×180 dp
 * with a centre crop, and only while the AppCompatActivity is not finishing. The holder's root
 * background is made transparent once, when the holder is built.
 */
package by.zenvelia.uaround.ui.adapter.chat

import android.graphics.Color
import android.text.TextUtils
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import by.zenvelia.uaround.R
import by.zenvelia.uaround.db.profile.ProfileHelper
import by.zenvelia.uaround.entity.message.AbstractBody
import by.zenvelia.uaround.entity.message.BodyMessage
import by.zenvelia.uaround.interfaces.RecyclerViewMessageClick
import by.zenvelia.uaround.utils.StickerManager

import com.bumptech.glide.Glide

class HolderChatImageSticker(itemView: View, posClick: RecyclerViewMessageClick, ph: ProfileHelper) :
    AbstractChatHolder(itemView, posClick, ph) {

    public override fun bind(body: AbstractBody?) {
        if (body == null || imageBackgroundContentNew == null)
            return
        // Precondition: the body must be a BodyMessage, or this cast throws.
        val messageText = (body as BodyMessage?)!!.messageText
        val context = itemView.context
        if (context is AppCompatActivity && !context.isFinishing) {
            Glide.with(imageBackgroundContentNew)
                .load(getStickerID(messageText))
                .override(dpToPx(180), dpToPx(180))
                .centerCrop()
                .into(imageBackgroundContentNew)
        }
    }

    // Sticker messages carry a numeric sticker value; anything else shows the error image
    private fun getStickerID(msg: String) : Int {
       // An empty text or a digit string too long for an Int shows the error image.
       val value = if (TextUtils.isDigitsOnly(msg)) msg.toIntOrNull() else null
       // For example, the text "12" passes both checks and asks StickerManager for value 12; "ab"
       // fails isDigitsOnly and gives error_big.
       return if (value != null)
            StickerManager.getStickerByMessageValue(value)
        else
            R.drawable.error_big
    }

    init {
        // This runs once per holder and not on each bind, so every sticker row keeps a transparent
        // root.
        root?.setBackgroundColor(Color.TRANSPARENT)
    }
}
