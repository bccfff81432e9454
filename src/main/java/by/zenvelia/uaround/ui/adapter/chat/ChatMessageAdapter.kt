/*
 * Feeds chat messages from the public data list into a RecyclerView, giving each message a
 * two-digit view type in the companion's getItemViewType. onCreateViewHolder reads the tens digit
 * to inflate the left or right bubble frame, and the units digit to add a content layout into that
 * frame's root group and choose the holder class. Each holder gets the group id and avatar when it
 * is created. On every bind it gets the avatar again, followed by bindChatMessage and
 * bindHolderStatus. clear and setAvatar refresh the whole list after they change state.
 */
package by.zenvelia.uaround.ui.adapter.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import by.zenvelia.uaround.R
import by.zenvelia.uaround.db.profile.ProfileHelper
import by.zenvelia.uaround.entity.MessageUAround
import by.zenvelia.uaround.entity.message.BodyFiles
import by.zenvelia.uaround.entity.message.BodyVideo
import by.zenvelia.uaround.interfaces.RecyclerViewMessageClick

open class ChatMessageAdapter (
    val context: Context, private var avatar: String?, private val recyclerViewMessageClick: RecyclerViewMessageClick, private val ph: ProfileHelper
) :
    RecyclerView.Adapter<AbstractChatHolder>() {
    /**
     * Backing list for getItemCount, getItemViewType and onBindViewHolder; changes made directly
     * through this public list are not announced to the RecyclerView, while clear does announce
     * them.
     */
    val data: MutableList<MessageUAround>

    /**
     * Starts at -1 and is passed on only in onCreateViewHolder, so a new value reaches only
     * holders created after the change.
     */
    protected var groupId: Int

    init {
        data = ArrayList()
        groupId = -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbstractChatHolder {
        // Only tens digit 1 (a message of my own) gets the right-hand frame; any other value, such
        // as 21, gets the left-hand frame.
        val view =
            if (viewType / 10 != 1) LayoutInflater.from(context).inflate(R.layout.chat_group_left, parent, false) else LayoutInflater.from(
                context
            ).inflate(R.layout.chat_group_right, parent, false)
        // The result is used without a null check, so both frame layouts must contain this root
        // id.
        val group = view.findViewById<ViewGroup>(uaround.german.R.id.root)

        // Tens digit picks the side (mine / other), units digit picks the content layout
        val holder: AbstractChatHolder = when (viewType % 10) {
            1 -> {
                group.addView(
                    LayoutInflater.from(context).inflate(R.layout.item_message_activity_text, parent, false)
                )
                HolderChatText(view, recyclerViewMessageClick, ph)
            }

            2 -> {
                group.addView(
                    LayoutInflater.from(context).inflate(R.layout.item_message_activity_image_new, parent, false)
                )
                HolderChatImageNewContent(view, recyclerViewMessageClick, ph)
            }

            3 -> {
                group.addView(
                    LayoutInflater.from(context).inflate(R.layout.item_message_activity_contact, parent, false)
                )
                HolderChatContact(view, recyclerViewMessageClick, ph)
            }

            // Coordinate messages reuse the image layout, with a holder of their own.
            4 -> {
                group.addView(
                    LayoutInflater.from(context).inflate(R.layout.item_message_activity_image_new, parent, false)
                )
                HolderChatCoordinate(view, recyclerViewMessageClick, ph)
            }
            5 -> {
                group.addView(
                    LayoutInflater.from(context).inflate(R.layout.item_message_activity_video, parent, false)
                )
                HolderChatVideoContent(view, recyclerViewMessageClick, ph)
            }
            6 -> {
                group.addView(
                    LayoutInflater.from(context).inflate(R.layout.item_message_activity_refferal, parent, false)
                )
                HolderChatRefferalContent(view, recyclerViewMessageClick, ph)
            }
            7 -> {
                group.addView(
                    LayoutInflater.from(context).inflate(R.layout.item_message_activity_sticker, parent, false)
                )
                HolderChatImageSticker(view, recyclerViewMessageClick, ph)
            }
            else -> {
                // Units digit 8 lands here, and so does 0, which getItemViewType returns when
                // content is null or unmatched; for example, 10 and 20 both become file holders.
                group.addView(
                    LayoutInflater.from(context).inflate(R.layout.item_message_activity_file, parent, false)
                )
                HolderChatFileContent(view, recyclerViewMessageClick, ph)
            }
        }
        // Group id is handed over only when a holder is created; onBindViewHolder passes the avatar
        // again but not the group id.
        holder.setGroupId(groupId)
        holder.setAvatarURL(avatar)
        // The tag links the view to its holder, so code that holds only the view can reach the
        // holder.
        view.tag = holder
        return holder
    }

    override fun onBindViewHolder(holder: AbstractChatHolder, position: Int) {
        val item = data[position]
        // The avatar is set again on every bind because setAvatar can change it after holders
        // exist, and its notifyDataSetChanged leads to this rebind.
        holder.setAvatarURL(avatar)
        holder.bindChatMessage(item)
        holder.bindHolderStatus()
    }

    override fun getItemViewType(position: Int): Int = Companion.getItemViewType(data[position])

    override fun getItemCount(): Int {
        return data.size
    }

    fun clear() {
        data.clear()
        // Rebinds every visible row because the list is now empty.
        notifyDataSetChanged()
    }

    fun setAvatar(avatar: String) {
        this.avatar = avatar
        notifyDataSetChanged()
    }

    companion object {
        /**
         * Worked values: my own video is 10 + 5 = 15, another user's plain file is 20 + 8 = 28,
         * and a message with null content stays at 10 or 20.
         */
        fun getItemViewType(message: MessageUAround): Int {
            var type = 0
            type += if (message.isMine) 10 else 20
            val content = message.content
            if (content != null) {
                when (content) {
                    MessageUAround.CONTENT.MESSAGE -> type += 1
                    MessageUAround.CONTENT.IMAGE -> type += 2
                    MessageUAround.CONTENT.CONTACT -> type += 3
                    MessageUAround.CONTENT.COORDINATE -> type += 4
                    MessageUAround.CONTENT.FILES -> {
                        var isVideo = false
                        // A body that is not BodyFiles becomes null here, so only the local path
                        // can mark the message as a video.
                        val files = if (message.messageBody != null) message.messageBody as? BodyFiles else null
                        val localPath = message.localPath

                        // The first entry of the body decides first; for example, a first entry
                        // that is BodyVideo gives 5, and so does a local path "clip.mp4" when the
                        // body does not mark it.
                        if (files != null && files.length() > 0 && files[0] is BodyVideo){
                            isVideo = true
                        }else if (localPath != null && localPath.endsWith("mp4")){
                            isVideo = true
                        }

                        if (isVideo){
                            type += 5
                        }else{
                            type += 8
                        }
                    }
                    MessageUAround.CONTENT.REFERRAL -> type += 6
                    MessageUAround.CONTENT.STICKER -> type += 7
                    else -> {}
                }
            }

            return type
        }
    }
}
