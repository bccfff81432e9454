/*
 * Shows an image message, using the local path when it is present and otherwise the message text
 * resized to VALUE500, cropped to 180×120 dp. setProgress drives the same upload bar that bind
 * resets, so a fresh bind hides any earlier progress.
 */
package by.zenvelia.uaround.ui.adapter.chat

import android.text.TextUtils
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import by.zenvelia.uaround.R
import by.zenvelia.uaround.db.profile.ProfileHelper
import by.zenvelia.uaround.entity.WebImage
import by.zenvelia.uaround.entity.message.AbstractBody
import by.zenvelia.uaround.entity.message.BodyMessage
import by.zenvelia.uaround.interfaces.RecyclerViewMessageClick

import com.bumptech.glide.Glide

class HolderChatImageNewContent(itemView: View, posClick: RecyclerViewMessageClick, ph: ProfileHelper) :
    AbstractChatHolder(itemView, posClick, ph) {

    public override fun bind(body: AbstractBody?) {
        if (body == null || imageBackgroundContentNew == null)
            return
        // The upload bar is reset on every bind, because a recycled holder may carry another
        // message's progress.
        progressUpload?.visibility = View.GONE
        progressUpload?.progress = 0
        message.progress = -1

        // Precondition: the body must be a BodyMessage, or this cast throws.
        val messageText = (body as BodyMessage?)!!.messageText
        var imageUrl: String? = body.localPath
        // TextUtils.isEmpty is true for null and for "", so either value falls back to the resized
        // remote text.
        if (TextUtils.isEmpty(imageUrl))
            imageUrl = WebImage.resize(messageText, WebImage.RESIZE_VALUE.VALUE500)
        val context = itemView.context
        if (context is AppCompatActivity && !context.isFinishing) {
            Glide.with(imageBackgroundContentNew)
                .load(imageUrl)
                .override(dpToPx(180), dpToPx(120))
                .centerCrop()
                .placeholder(R.drawable.ic_image_box)
                .into(imageBackgroundContentNew)
        }
    }

    /**
     * Shows the bar only for p from 1 to 99; for example, 50 shows 50, while 0 or 100 hide the bar
     * and reset it to 0.
     */
    fun setProgress(p: Int) {
        // Any exception while updating the bar is dropped, so the caller gets no signal.
        try {
            if (1 > p || 99 < p) {
                progressUpload?.visibility = View.GONE
                progressUpload?.progress = 0
            } else {
                progressUpload?.visibility = View.VISIBLE
                progressUpload?.progress = p
            }
        } catch (e: Exception) {
        }

    }
}
