package by.zenvelia.uaround.ui.adapter.chat

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import by.zenvelia.uaround.R
import by.zenvelia.uaround.db.profile.ProfileHelper
import by.zenvelia.uaround.entity.MessageUAround
import by.zenvelia.uaround.entity.WebImage
import by.zenvelia.uaround.entity.message.AbstractBody
import by.zenvelia.uaround.interfaces.RecyclerViewMessageClick

import com.bumptech.glide.Glide

import kotlin.math.roundToInt

/**
 * Converts dp to px with the system display metrics, so no Context is needed.
 */
fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

@JvmName("intDpToPx")
fun Int.dpToPx(): Int = dpToPx(this)

/**
 * One chat row: the side layout (chat_group_left / chat_group_right) with the content layout added
 * into its root. The row owns time, avatar, delivery status and the delete button; subclasses bind
 * the content from the decrypted body.
 */
abstract class AbstractChatHolder(itemView: View, private val posClick: RecyclerViewMessageClick, val ph: ProfileHelper) :
    RecyclerView.ViewHolder(itemView), View.OnClickListener {

    lateinit var message: MessageUAround

    val imageBackgroundContentNew: ImageView? = itemView.findViewById(R.id.image_background_content)
    val progressUpload: ProgressBar? = itemView.findViewById(R.id.progress_upload)
    val root: ViewGroup? = itemView.findViewById(R.id.root)
    val messageAvatarView: ImageView? = itemView.findViewById(R.id.message_avatar)
    val deleteButton: View? = itemView.findViewById(R.id.delete_message)
    private val messageTime: TextView? = itemView.findViewById(R.id.message_time)
    private val messageStatus: TextView? = itemView.findViewById(R.id.message_status)
    private var avatarURL: String? = null

    init {
        root?.setOnClickListener(this)
        // The long-pressed view's tag is reported as the group id in complaints.
        root?.setOnLongClickListener {
            posClick.onLongItemClick(message, it)
            true
        }
        messageAvatarView?.setOnClickListener(this)
        deleteButton?.setOnClickListener(this)
    }

    fun setGroupId(groupId: Int) {
        root?.tag = groupId
    }

    fun setAvatarURL(url: String?) {
        avatarURL = url
    }

    /**
     * With flag, the other side's rows show the avatar given by setAvatarURL; group rows load
     * each author's avatar themselves and pass false.
     */
    fun bindChatMessage(message: MessageUAround, flag: Boolean = true) {
        this.message = message
        messageTime?.text = message.lastModifiedAsText
        val avatar = messageAvatarView
        val context = itemView.context
        if (flag && avatar != null && !message.isMine && context is AppCompatActivity && !context.isFinishing) {
            Glide.with(avatar)
                .load(WebImage.resize(avatarURL, WebImage.RESIZE_VALUE.VALUE200))
                .override(dpToPx(40), dpToPx(40))
                .optionalCircleCrop()
                .placeholder(R.drawable.no_av_contacts)
                .into(avatar)
        }
        bind(message.messageBody?.getDeStatedClone(message))
    }

    /**
     * Own messages show 0 sending (or failed once DELIVERY_TIME has passed), 1 sent, 2 delivered.
     */
    fun bindHolderStatus() {
        val status = messageStatus ?: return
        if (!message.isMine) {
            status.visibility = View.GONE
            return
        }
        status.visibility = View.VISIBLE
        status.setText(
            when {
                message.messageStatus >= 2 -> R.string.chat_status_delivered
                message.messageStatus == 1 -> R.string.chat_status_sent
                message.isErrored -> R.string.chat_status_error
                else -> R.string.chat_status_sending
            }
        )
    }

    fun hideMessageStatus() {
        messageStatus?.visibility = View.GONE
    }

    abstract fun bind(body: AbstractBody?)

    override fun onClick(v: View) {
        when (v.id) {
            R.id.message_avatar -> posClick.onAvatarClick(message)
            R.id.delete_message -> posClick.deleteMessage(message)
            else -> posClick.onItemClick(message, this)
        }
    }
}
