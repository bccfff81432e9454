/*
 * Draws a location message by loading the BodyCoordinate url with Glide into the image view
 * inherited from the base holder, sized to 180×120 dp with a centre crop, and only while the
 * hosting AppCompatActivity is not finishing.
 */
package by.zenvelia.uaround.ui.adapter.chat

import android.view.View

import androidx.appcompat.app.AppCompatActivity

import by.zenvelia.uaround.db.profile.ProfileHelper
import by.zenvelia.uaround.entity.message.AbstractBody
import by.zenvelia.uaround.entity.message.BodyCoordinate
import by.zenvelia.uaround.interfaces.RecyclerViewMessageClick

import com.bumptech.glide.Glide

class HolderChatCoordinate(itemView: View, posClick: RecyclerViewMessageClick, ph: ProfileHelper) :
    AbstractChatHolder(itemView, posClick, ph) {

    public override fun bind(body: AbstractBody?) {
        // Nothing is drawn when the body or the inherited image view is null.
        if (body == null || imageBackgroundContentNew == null)
            return
        val context = itemView.context
        if (context is AppCompatActivity && !context.isFinishing) {
            Glide.with(imageBackgroundContentNew)
                .load((body as BodyCoordinate?)!!.url)
                .override(dpToPx(180), dpToPx(120))
                .centerCrop()
                .into(imageBackgroundContentNew)
        }
    }
}
