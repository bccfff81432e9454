/*
 * Shows a group's comments in a vertical list and pages comments in from the server each time the
 * user over-scrolls past the top. The view is its own pagination listener: setAdapter clears the
 * adapter, stores the group and profile helper, then calls onOverScroll once to load the first
 * page. Each request sends the top comment's ID as a cursor and prepends the result; an empty or
 * null result marks the last page.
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
import by.zenvelia.uaround.UaroundApplication
import by.zenvelia.uaround.db.beans.GroupComment
import by.zenvelia.uaround.db.profile.ProfileHelper
import by.zenvelia.uaround.entity.GroupMessageUAround
import by.zenvelia.uaround.interfaces.IPaginationListener
import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.ExceptionWrapper
import by.zenvelia.uaround.task.responses.GroupCommentsResponse
import by.zenvelia.uaround.ui.adapter.GroupMessageAdapter
import by.zenvelia.uaround.utils.Enums

class GroupMessageRecyclerView (context: Context, attrs: AttributeSet) : OverScrollRecyclerView(context, attrs),
    IPaginationListener {
    private lateinit var groupMessageAdapter: GroupMessageAdapter
    /**
     * This is set when a request starts and cleared in both callbacks, so over-scrolls during a
     * pending request are ignored.
     */
    private var isRequesting: Boolean = false
    /**
     * This is set only when a load starts from an empty adapter and cleared only on success. After
     * an error, the next successful load still scrolls to the end.
     */
    private var isFirstLaunch: Boolean = false
    private var groupID: Int = 0
    private lateinit var profileHelper: ProfileHelper

    init {
        val res = context.resources
        addItemDecoration(GroupItemDecorator(res))
        setLayoutManager(LinearLayoutManager(context, RecyclerView.VERTICAL, false), OverScrollRecyclerView.OVERSCROLL_TYPE.UP, this)
    }

    fun setAdapter(adapter: GroupMessageAdapter, groupID: Int, profileHelper: ProfileHelper) {
        adapter.clear()
        super.setAdapter(adapter)
        this@GroupMessageRecyclerView.groupID = groupID
        this@GroupMessageRecyclerView.profileHelper = profileHelper
        this.groupMessageAdapter = adapter;
        onOverScroll();
    }


    override fun onOverScroll() {
        if (!isRequesting) {
            isRequesting = true
            // This stays null for an empty list or when the top item is not a GroupMessageUAround.
            var commentID: String? = null
            if (this@GroupMessageRecyclerView.groupMessageAdapter.data.isEmpty()) {
                isFirstLaunch = true;
            }
            else {
                commentID = (this@GroupMessageRecyclerView.groupMessageAdapter.data[0] as? GroupMessageUAround)?.groupMessageID
            }

            profileHelper.getGroupComments(groupID, commentID, object : Callback<GroupCommentsResponse> {
                override fun onSuccess(result: GroupCommentsResponse) {
                    isRequesting = false
                    val comments = result.comments
                    if (comments == null || comments.size == 0) {
                        setLastPage()
                    }
                    else {
                        // Comments go in one by one at index 0, so the server's order is reversed
                        // ahead of existing rows. A comment that fails to convert is logged and
                        // skipped, and the rest are still added.
                        for (i in comments.indices) {
                            try {
                                groupMessageAdapter.data.add(0, GroupMessageUAround(this@GroupMessageRecyclerView.profileHelper, comments[i] as GroupComment))
                                groupMessageAdapter.notifyItemInserted(0)
                            }
                            catch (e: Exception) {
                                UaroundApplication.LOG(Enums.LOG_TYPE.WEB_API, "ERROR", "Warning, extremely high level of bad format in message: " + comments[i] as GroupComment)
                            }
                        }
                    }
                    if (isFirstLaunch) {
                        isFirstLaunch = false;
                        // Jumps to the bottom item, for example position 19 after a first page of
                        // 20.
                        this@GroupMessageRecyclerView.scrollToPosition(this@GroupMessageRecyclerView.groupMessageAdapter.itemCount - 1)
                    }
                }

                override fun onError(throwable: ExceptionWrapper) {
                    // Only the flag is reset and nothing is added, so the next over-scroll retries
                    // with the same cursor.
                    isRequesting = false
                }
            })
        }
    }

    private class GroupItemDecorator(res: Resources) : RecyclerView.ItemDecoration() {
        var spaceBot: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, res.displayMetrics).toInt()
        var spaceTop: Int =TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, res.displayMetrics).toInt()

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // With a single item, position 0 is also the last, so it gets only the 50 dp bottom
            // space and never the 20 dp top space.
            if (parent.getChildAdapterPosition(view) == state.itemCount - 1) {
                outRect.bottom =  spaceBot
            }
            else if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = spaceTop
            }
        }
    }
}
