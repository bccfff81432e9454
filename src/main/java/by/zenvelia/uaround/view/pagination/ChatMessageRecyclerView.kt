/*
 * Shows a chat's messages in a vertical list and loads more when the user over-scrolls past the
 * top. setAdapter wires a pagination listener that takes the first message in the adapter, queries
 * the per-profile database with its createdAt, and prepends what comes back; an empty result marks
 * the last page. setProfileHelper must be called before the first over-scroll, because the
 * listener reads the lateinit profileHelper.
 */
package by.zenvelia.uaround.view.pagination

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.zenvelia.uaround.db.DBHelper
import by.zenvelia.uaround.db.profile.ProfileHelper
import by.zenvelia.uaround.interfaces.IPaginationListener
import by.zenvelia.uaround.ui.activity.ChatActivity
import by.zenvelia.uaround.ui.adapter.chat.ChatMessageAdapter

class ChatMessageRecyclerView(context: Context, attrs: AttributeSet) : OverScrollRecyclerView(context, attrs) {
    private lateinit var profileHelper: ProfileHelper

    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        super.setAdapter(adapter)
        // Any adapter other than a ChatMessageAdapter, including null, makes this cast throw.
        val chatMessageAdapter = adapter as ChatMessageAdapter
        setLayoutManager(LinearLayoutManager(context, RecyclerView.VERTICAL, false), OverScrollRecyclerView.OVERSCROLL_TYPE.UP, object : IPaginationListener {
            override fun onOverScroll() {
                if (chatMessageAdapter.data!!.size > 0) {
                    val oldestMessageInChat = chatMessageAdapter.data?.get(0)

                   // Index 0 is the top of the list, so its createdAt is the cursor passed to the
                   // database query.
                   val newMessages =  DBHelper.getInstance(profileHelper.currentProfileId).getTwentyMessagesByProfileIDFromMS(ChatActivity.currentChatObjectID, oldestMessageInChat!!.createdAt)

                    if (newMessages.size == 0) {
                        setLastPage()
                    }
                    else{
                        for (aRound in newMessages) {
                            // Each row goes in at index 0, so a batch [a, b, c] ends up as c, b, a
                            // ahead of the existing messages.
                            chatMessageAdapter.data?.add(0, aRound)
                            chatMessageAdapter.notifyItemInserted(0)
                        }
                    }
                }
            }
        })

        this.addItemDecoration(ChatItemDecorator(context.resources))

    }

    fun setProfileHelper(profileHelper: ProfileHelper){
        this.profileHelper = profileHelper
    }

    private  class ChatItemDecorator(res: Resources) : RecyclerView.ItemDecoration() {
        /**
         * This is 50 dp in pixels (100 px at density 2), added below the last item only.
         */
        var space: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, res.displayMetrics).toInt()

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (parent.getChildAdapterPosition(view) == state.itemCount - 1) {
                outRect.bottom =  space
            }
        }
    }
}
