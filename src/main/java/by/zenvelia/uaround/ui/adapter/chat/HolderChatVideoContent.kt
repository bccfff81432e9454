/*
 * Shows the thumbnail of a video message and the download state of its file. Only the first file
 * of the body is used. If that file is not a BodyVideo, a thumbnail is built from the message's
 * local path, and tempBg remembers that path so a rebind with the same path reuses the loaded
 * image. If the file is a BodyVideo, its preview is loaded with Glide, and checkFileExistance from
 * HolderFilable then sets the progress bar and play icon. Nothing is drawn when
 * imageBackgroundContentNew is null.
 */
package by.zenvelia.uaround.ui.adapter.chat

import android.media.ThumbnailUtils
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import by.zenvelia.uaround.R
import by.zenvelia.uaround.db.profile.ProfileHelper
import by.zenvelia.uaround.entity.message.AbstractBody
import by.zenvelia.uaround.entity.message.BodyFiles
import by.zenvelia.uaround.entity.message.BodyVideo
import by.zenvelia.uaround.interfaces.RecyclerViewMessageClick

import com.bumptech.glide.Glide

internal open class HolderChatVideoContent(itemView: View, posClick: RecyclerViewMessageClick, ph: ProfileHelper) : HolderFilable(itemView, posClick, ph) {

    /**
     * The local path whose thumbnail was last loaded, or null after a BodyVideo bind.
     */
    var tempBg: String? = null
    override fun bind(body: AbstractBody?) {
        body?.let {
            val firstFile = (it as BodyFiles)[0]
            val movie = firstFile as? BodyVideo
            if (imageBackgroundContentNew != null) {
                // Each bind starts with a hidden, zeroed progress bar, so progress from a recycled
                // row does not carry over.
                progressBar.visibility = View.GONE
                progressBar.progress = 0
                message.progress = -1
                if (movie == null) {
                    if (!TextUtils.isEmpty(message.localPath)) {
                        // Only regenerate the thumbnail when the local file changed
                        if (tempBg != message.localPath) {
                            tempBg = message.localPath
                            val thumb = ThumbnailUtils.createVideoThumbnail(message.localPath,
                                MediaStore.Video.Thumbnails.MICRO_KIND)
                            Glide.with(imageBackgroundContentNew!!)
                                .load(thumb)
                                .override(dpToPx(180), dpToPx(120))
                                .centerCrop().placeholder(R.drawable.ic_image_box)
                                .into(imageBackgroundContentNew!!)
                        }
                    } else {
                        // With no local path there is nothing to build a thumbnail from, so a
                        // static image box is shown.
                        imageBackgroundContentNew!!.setBackgroundResource(R.drawable.ic_image_box)
                    }
                } else {
                    // Clearing the path forces a fresh thumbnail if a later bind of this holder
                    // takes the local-path branch again.
                    tempBg = null
                    var urlToFile: String? = movie.previewFile.urlToFile
                    // A non-empty local copy takes priority over the remote preview URL.
                    if (!TextUtils.isEmpty(movie.local)) {
                        urlToFile = movie.local
                    }
                    // Glide must not start a request for a destroyed activity. When the context is
                    // not an AppCompatActivity, or is finishing, neither the image nor the cache
                    // check runs.
                    if (itemView.context is AppCompatActivity) {
                        if (!(itemView.context as AppCompatActivity).isFinishing) {
                            Glide.with(imageBackgroundContentNew!!)
                                .load(urlToFile)
                                .override(dpToPx(180), dpToPx(120))
                                .centerCrop().placeholder(R.drawable.ic_image_box)
                                .into(imageBackgroundContentNew!!)
                            checkFileExistance(movie.videoFile)
                        }
                    }
                }
            }
        }
    }
}
