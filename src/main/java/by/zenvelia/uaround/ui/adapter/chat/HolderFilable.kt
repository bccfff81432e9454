/*
 * Base holder for file messages that show a progress bar and a play icon. It implements
 * IVideoDownloadListener, so cache download events update those views. checkFileExistance asks
 * VideoCache for the file. A hit shows the play icon, and a miss shows the download icon with an
 * empty progress bar. onError replaces the content image with an error picture.
 */
package by.zenvelia.uaround.ui.adapter.chat

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity

import by.zenvelia.uaround.R
import by.zenvelia.uaround.db.profile.ProfileHelper
import by.zenvelia.uaround.entity.message.BodyFile
import by.zenvelia.uaround.interfaces.RecyclerViewMessageClick
import by.zenvelia.uaround.utils.video_cache.FileCache
import by.zenvelia.uaround.utils.video_cache.IVideoDownloadListener
import by.zenvelia.uaround.utils.video_cache.VideoCache

import com.bumptech.glide.Glide

abstract class HolderFilable internal constructor(itemView: View, posClick: RecyclerViewMessageClick, ph: ProfileHelper) : AbstractChatHolder(itemView, posClick, ph), IVideoDownloadListener {

    val progressBar: ProgressBar
    val playIcon: ImageView

    init {
        progressBar = itemView.findViewById(R.id.progress)
        playIcon = itemView.findViewById(R.id.play)
    }

    /**
     * A non-null result from VideoCache means the file is already cached, and it goes through the
     * same path as a finished download.
     */
    fun checkFileExistance(file: BodyFile) {
        val tempFile = VideoCache.get().checkFile(file)
        if (tempFile != null) onVideoDownloaded(tempFile)
        else onNotDownloaded()
    }

    override fun onVideoDownloaded(fileCache: FileCache?) {
        // INVISIBLE hides the bar but keeps its layout space, unlike the GONE used elsewhere.
        progressBar.visibility = View.INVISIBLE
        playIcon.setImageResource(R.drawable.play_video)
    }


    fun setProgress(p: Int) {
        try {
            // The bar is shown only for 1 to 99. For example, -1, 0 or 100 hide it and reset it to
            // 0, while 50 shows it at 50.
            if (1 > p || 99 < p) {
                progressBar.visibility = View.GONE
                progressBar.progress = 0
            } else {
                progressBar.visibility = View.VISIBLE
                progressBar.progress = p
            }
        } catch (te: Exception) {
        }

    }

    private fun onNotDownloaded() {
        progressBar.progress = 0
        progressBar.visibility = View.VISIBLE
        playIcon.setImageResource(R.drawable.download_file_icon)
    }

    override fun onProgress(progress: Int) {
        // Unlike setProgress, this does no range check and leaves visibility unchanged.
        progressBar.progress = progress
    }

    override fun onError() {
        // Nothing happens when the holder has no content image, or when the activity is finishing.
        imageBackgroundContentNew?.let { v ->
            if (itemView.context is AppCompatActivity) {
                if (!(itemView.context as AppCompatActivity).isFinishing) {
                    Glide.with(v)
                        .load(R.drawable.error_big)
                        .into(v)
                }
            }
        }
    }
}
