/*
 * Base fragment that shows a paginated list of groups in an OverScrollRecyclerView. onCreateView
 * builds the adapter around the current iGroupClickListener and installs a layout manager whose
 * downward over-scroll calls uploadGroups. uploadGroups asks moreItemsRequest for more items,
 * using the current item count as the offset. Callers should set iGroupClickListener and
 * moreItemsRequest before the view is created, because the adapter captures the listener then and
 * onViewCreated signals onReady. Subclasses supply charTitle and may override layoutRes and
 * uploadGroups.
 */
package by.zenvelia.uaround.ui.fragment.group

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import by.zenvelia.uaround.R
import by.zenvelia.uaround.entity.GroupEntity
import by.zenvelia.uaround.interfaces.IGroupClickListener
import by.zenvelia.uaround.interfaces.IPaginationListener
import by.zenvelia.uaround.ui.adapter.groups.GroupListAdapter
import by.zenvelia.uaround.view.pagination.OverScrollRecyclerView

abstract class AbstractGroupFragment : Fragment() {
    /**
     * Assigned in onCreateView, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: GroupListAdapter
        private set
    /**
     * While null, onReady and pagination requests are skipped.
     */
    var moreItemsRequest: IGroupHelper? = null
    protected var recyclerView: OverScrollRecyclerView? = null

    /**
     * A no-op default, so the adapter always has a listener. Replacing it after onCreateView does
     * not reach the adapter already built.
     */
    var iGroupClickListener: IGroupClickListener = object : IGroupClickListener {
        override fun onCreateMyGroupRequest() {}

        override fun onEditMyGroupRequest(group: GroupEntity) {}

        override fun onGroupSelectedEvent(group: GroupEntity) {}

        override fun onGroupUnsubscribeEvent(group: GroupEntity) {}

        override fun onGroupDeleteEvent(group: GroupEntity) {}
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(layoutRes, container, false)
        adapter = GroupListAdapter(iGroupClickListener)

        recyclerView = view.findViewById(R.id.my_groups)
        val itemAnimator = recyclerView!!.itemAnimator
        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recyclerView!!.adapter = adapter
        initAutoLoad()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the adapter and recycler exist, so the helper can start filling the list.
        moreItemsRequest?.onReady()
    }

    protected open val layoutRes: Int
        get() = R.layout.fragment_group_list

    private fun initAutoLoad() {
        recyclerView!!.setLayoutManager(
            LinearLayoutManager(activity),
            OverScrollRecyclerView.OVERSCROLL_TYPE.DOWN,
            object : IPaginationListener {
                override fun onOverScroll() {
                    uploadGroups()
                }
            })
    }

    /**
     * Returns null when no helper is set. For example, with 20 groups shown, this calls
     * onPaginated(20).
     */
    protected open fun uploadGroups(): Unit? {
        return moreItemsRequest?.onPaginated(adapter.itemCount)
    }

    fun stopPagination() {
        // Valid only after onCreateView, since recyclerView is null before then.
        recyclerView!!.setLastPage()
    }

    @get:StringRes
    abstract val charTitle: Int
}
