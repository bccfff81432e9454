/*
 * Renders a file attachment as a type icon, chosen by FileTypeUtils from the file extension,
 * together with the file name. Each bind first resets the progress bar and the message's progress
 * before it reads the body. Inside an active AppCompatActivity, the first file is handed to
 * checkFileExistance from HolderFilable.
 */
package by.zenvelia.uaround.ui.adapter.chat

import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import by.zenvelia.uaround.R
import by.zenvelia.uaround.db.profile.ProfileHelper
import by.zenvelia.uaround.entity.message.AbstractBody
import by.zenvelia.uaround.entity.message.BodyFile
import by.zenvelia.uaround.entity.message.BodyFiles
import by.zenvelia.uaround.interfaces.RecyclerViewMessageClick
import by.zenvelia.uaround.utils.materialfilepicker.utils.FileTypeUtils

import com.bumptech.glide.Glide

class HolderChatFileContent(itemView: View, posClick: RecyclerViewMessageClick, ph: ProfileHelper) :
    HolderFilable(itemView, posClick, ph) {
    private val fileName: TextView = itemView.findViewById(R.id.file_name)

    override fun bind(body: AbstractBody?) {
        if (body == null || imageBackgroundContentNew == null)
            return
        // A recycled holder could otherwise still show progress from another message.
        progressBar.visibility = View.GONE
        progressBar.progress = 0
        // This reset runs before the file entry is checked, so it happens even when the early
        // return below leaves the rest unbound.
        message.progress = -1
        // Only the first entry is shown; if there is none, or it is not a BodyFile, nothing is bound.
        val file = (body as? BodyFiles)?.get(0) as? BodyFile ?: return

        val context = itemView.context
        if (context is AppCompatActivity && !context.isFinishing) {
            Glide.with(imageBackgroundContentNew)
                .load(FileTypeUtils.getUArFileImage(file.ext))
                .override(dpToPx(70), dpToPx(70))
                .centerCrop()
                .placeholder(R.drawable.ic_image_box)
                .into(imageBackgroundContentNew)
            // The existence check and the name both run only inside this activity branch; outside
            // it, the icon, the check and the name are all skipped.
            checkFileExistance(file)
            fileName.text = file.name
        }
    }
}
