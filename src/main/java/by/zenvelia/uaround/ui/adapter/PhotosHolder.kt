package by.zenvelia.uaround.ui.adapter

import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import by.zenvelia.uaround.R
import by.zenvelia.uaround.entity.MessageUAround
import by.zenvelia.uaround.entity.message.BodyMessage
import by.zenvelia.uaround.view.zoomableImageView.PhotoView

import com.bumptech.glide.Glide

/**
 * One page of the image strip: the message's local file when it has one, otherwise its image URL.
 */
class PhotosHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val photo: PhotoView = itemView.findViewById(R.id.photo)

    fun bind(message: MessageUAround) {
        val body = message.messageBody?.getDeStatedClone(message) as? BodyMessage ?: return
        val url = if (TextUtils.isEmpty(message.localPath)) body.messageText else message.localPath
        Glide.with(photo)
            .load(url)
            .optionalFitCenter()
            .into(photo)
    }
}
