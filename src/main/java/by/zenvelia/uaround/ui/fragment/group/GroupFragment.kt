/*
 * Hosts a three-tab pager of group lists (other groups, subscribed groups and the user's own
 * groups) and serves as the click and paging listener for all three child fragments. onCreateView
 * wires the children to this fragment and builds a GroupFragmentModel over them and the injected
 * ProfileHelper; the model also handles search from the options menu. Subscribe, unsubscribe,
 * delete and edit outcomes move GroupEntity items between the child adapters directly, either from
 * ProfileHelper callbacks or from results returned by GroupActivity and EditGroupActivity. Ready
 * signals from the children pass through a PublishSubject, and each one after the first reloads
 * the lists from offset zero. groupFragmentModel is lateinit, so the menu and paging callbacks
 * depend on onCreateView having run first.
 */
package by.zenvelia.uaround.ui.fragment.group

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import by.zenvelia.uaround.R
import by.zenvelia.uaround.db.profile.ProfileHelper
import by.zenvelia.uaround.entity.GroupEntity
import by.zenvelia.uaround.interfaces.ConfirmDialogOptionSelected
import by.zenvelia.uaround.interfaces.IGroupClickListener
import by.zenvelia.uaround.observer.Observers
import by.zenvelia.uaround.observer.messages.TimerTrigger
import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.ExceptionWrapper
import by.zenvelia.uaround.task.responses.BaseResponse
import by.zenvelia.uaround.ui.activity.EditGroupActivity
import by.zenvelia.uaround.ui.activity.GroupActivity
import by.zenvelia.uaround.ui.adapter.MyGroupPagerAdapter
import by.zenvelia.uaround.ui.dialog.confirm.DialogUnsub
import by.zenvelia.uaround.utils.Constants
import by.zenvelia.uaround.utils.Enums
import by.zenvelia.uaround.utils.Utils

import com.google.android.material.tabs.TabLayout

import dagger.android.support.AndroidSupportInjection

import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

class GroupFragment : Fragment(), IGroupHelper, IGroupClickListener {

    /**
     * Gets one value per onReady call. The emitted Boolean is ignored: the first onReady does
     * nothing, and the second and third each call onPaginated(0).
     */
    var fragmentsReadyObservable: PublishSubject<Boolean> = PublishSubject.create()

    /**
     * Because the subscription is made in init, it already exists before any child can report
     * ready, so no signal is lost.
     */
    init {
        // the first ready event is skipped, later ones reload from the start
        fragmentsReadyObservable.skip(1)
            .subscribe { pos ->
                onPaginated(0)
            }
    }

    /**
     * Set by AndroidSupportInjection in onCreate. It is used to build the model and for the
     * unsubscribe and delete requests.
     */
    @Inject lateinit var profileHelper: ProfileHelper

    /**
     * Each child is created once per GroupFragment instance. The other and subscribed children are
     * public because their adapters are changed from outside.
     */
    val fragmentOther: GroupOtherFragment = GroupOtherFragment()
    val fragmentSubs: GroupSubsFragment = GroupSubsFragment()
    private val fragmentMine: GroupMineFragment = GroupMineFragment()


    private lateinit var groupFragmentModel: GroupFragmentModel
    private lateinit var searchView: SearchView
    private var pagerAdapter: MyGroupPagerAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first so that profileHelper is set before onCreateView passes it to the
        // model.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu is never invoked and the search action does not
        // appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The list order sets the tab order: 0 is other groups, 1 is subscribed groups, 2 is the
        // user's own groups.
        val fragmentList: MutableList<Fragment> = ArrayList()
        fragmentList.add(fragmentOther)
        fragmentList.add(fragmentSubs)
        fragmentList.add(fragmentMine)

        fragmentOther.iGroupClickListener = this
        fragmentSubs.iGroupClickListener = this
        fragmentMine.iGroupClickListener = this

        // Only the other and subscribed lists get paging callbacks. The own-groups list is not
        // given a moreItemsRequest.
        fragmentOther.moreItemsRequest = this
        fragmentSubs.moreItemsRequest = this

        groupFragmentModel = GroupFragmentModel(fragmentOther, fragmentSubs, fragmentMine, profileHelper)

        val view: View = inflater.inflate(R.layout.fragment_groups, container, false)
        val tabLayout: TabLayout = view.findViewById(R.id.tab_layout)
        val myGroupPager: ViewPager = view.findViewById(R.id.group_pager)
        // A limit of 3 covers every page of the three-page pager, so no child is torn down off
        // screen and its adapter stays usable when items are moved into it.
        myGroupPager.offscreenPageLimit = 3
        pagerAdapter = MyGroupPagerAdapter(
            myGroupPager.context,
            childFragmentManager, fragmentList)
        myGroupPager.adapter = pagerAdapter

        // The tab titles come from MyGroupPagerAdapter.
        tabLayout.setupWithViewPager(myGroupPager)

        return view
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.fragment_group_search_menu, menu)
        val searchItem: MenuItem = menu.findItem(R.id.action_search)
        searchView = MenuItemCompat.getActionView(searchItem) as SearchView

        // The AppCompat text field id can return null here. In that case the framework id is used
        // instead, and only the hint, text and background are set, without a hint colour.
        val searchEditText: EditText? = searchView.findViewById(R.id.search_src_text)
        when {
            searchEditText==null -> {
                // fall back to the framework's search text id
                val searchEditTextId: Int = resources.getIdentifier("android:id/search_src_text", null, null)
                val searchPlate : EditText = searchView.findViewById(searchEditTextId) as EditText
                searchPlate.setHint(R.string.search)
                searchPlate.setTextColor(Color.BLACK)
                searchPlate.setBackgroundColor(Color.WHITE)
            }
            else -> {
                searchEditText.setHint(R.string.search)
                searchEditText.setHintTextColor(Color.GRAY)
                searchEditText.setTextColor(Color.BLACK)
                searchEditText.setBackgroundColor(Color.WHITE)
            }
        }

        // Both callbacks return true so the expand or collapse goes ahead. Collapsing also tells
        // the model that the search has ended.
        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                groupFragmentModel.onSearchCollapsed()
                return true
            }
        })

        searchView.setIconifiedByDefault(true)
        searchView.queryHint = activity!!.resources.getString(R.string.search)
        // Clears the query without submitting it (false), then collapses. collapseActionView also
        // fires onMenuItemActionCollapse above, so the model is notified through that path as
        // well.
        searchView.findViewById<View>(R.id.search_close_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                searchView.setQuery(Constants.EMPTY, false)
                searchView.onActionViewCollapsed()
                searchItem.collapseActionView() //collapse the searchView
                Utils.hideKeyboard(activity!!)
            }
        })
        // Runs last, after the SearchView has been styled and its listeners set.
        groupFragmentModel.searchGroups(searchView)
    }

    /**
     * request for detailed info about selected group
     * @param group GroupEntity
     */
    override fun onGroupSelectedEvent(group: GroupEntity) {
        val intent = Intent(context, GroupActivity::class.java)
        // Sent as a Parcelable under the "group" key. GroupActivity's answer comes back in
        // onActivityResult.
        intent.putExtra("group", group as Parcelable)
        startActivityForResult(intent, Constants.GROUP_OPEN_REQUEST)
    }

    /**
     * unsubscribe from group
     * @param group GroupEntity
     */
    override fun onGroupUnsubscribeEvent(group: GroupEntity) {
        // The server call is made only after the user confirms. Cancelling leaves everything
        // unchanged.
        DialogUnsub(this.context, object :
            ConfirmDialogOptionSelected {
            override fun onConfirm(vararg obj: Any) {
                profileHelper.unsubscribeToGroup(group.id, object : Callback<BaseResponse> {
                    override fun onSuccess(result: BaseResponse) {
                        // On success the local entity is updated and retyped as OTHER, then moved
                        // from the subscribed adapter to the other adapter. If the fragment is
                        // detached, errors show no toast.
                        group.removeFollower()
                        group.groupType = Enums.GROUP_TYPE.OTHER
                        fragmentOther.adapter.addItem(group).notifyDataSetChanged()
                        fragmentSubs.adapter.removeItem(group).notifyDataSetChanged()
                    }

                    override fun onError(throwable: ExceptionWrapper) {
                        context?.let { Toast.makeText(it, throwable.msg, Toast.LENGTH_SHORT).show() }
                    }
                })
            }

            override fun onCancel() {}
        }).show()
    }

    /**
     * delete my own group if it's necessary
     * @param group GroupEntity
     */
    override fun onGroupDeleteEvent(group: GroupEntity) {
        profileHelper.deleteGroup(object : Callback<BaseResponse> {
            override fun onSuccess(result: BaseResponse) {
                // The own-groups child is only told about the deletion after the server confirms
                // it.
                fragmentMine.onDeleteMyGroup()
            }

            override fun onError(throwable: ExceptionWrapper) {
                throwable.printStackTrace()
                // No toast is shown if the fragment has been detached by the time the callback
                // arrives.
                context?.let { Toast.makeText(it, throwable.msg, Toast.LENGTH_SHORT).show() }
            }
        })
    }

    /**
     * call for creating own group
     */
    override fun onCreateMyGroupRequest() {
        // Uses CREATE_GROUP_REQUEST as the request code.
        EditGroupActivity.startActivity(this, Constants.CREATE_GROUP_REQUEST)
    }

    /**
     * call for editing own group
     * @param group GroupEntity
     */
    override fun onEditMyGroupRequest(group: GroupEntity) {
        EditGroupActivity.startActivityEditGroup(this, group)
    }

    /**
     * callback for load more items
     */
    override fun onPaginated(from: Int) {
        // from is the starting offset. The ready stream passes 0 to reload from the beginning.
        groupFragmentModel.getGroups(from)
    }

    override fun onReady() {
        fragmentsReadyObservable.onNext(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Sends a TimerTrigger tagged "GroupFragment" each time the fragment attaches.
        Observers.timerTriggerFired(TimerTrigger("GroupFragment"))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d("kkklll", "group onActivityResult")
        // A result that returns no Intent is ignored completely, so none of the branches below run
        // for it.
        if (data==null) return
        val editedGroup = data.getParcelableExtra<GroupEntity>("edited_group")
        // The switch uses resultCode, not requestCode, so the returning activity must finish with
        // one of these constants. For example, GroupActivity finishing with GROUP_SUBSCRIBED_CODE
        // moves edited_group from the other list to the subscribed list.
        when (resultCode) {
            Constants.CREATE_GROUP_REQUEST -> {
                fragmentMine.onUpdateMyGroup()
            }
            Constants.GROUP_SUBSCRIBED_CODE -> {
                // The subscribe and unsubscribe branches require the "edited_group" extra in the
                // result.
                fragmentSubs.adapter.addItem(editedGroup!!).notifyDataSetChanged()
                fragmentOther.adapter.removeItem(editedGroup).notifyDataSetChanged()
            }
            Constants.GROUP_UNSUBSCRIBED_CODE -> {
                fragmentOther.adapter.addItem(editedGroup!!).notifyDataSetChanged()
                fragmentSubs.adapter.removeItem(editedGroup).notifyDataSetChanged()
            }
            // Open and edit results only refresh the own-groups tab. They do not touch the other
            // two lists.
            Constants.GROUP_OPEN_REQUEST -> {
                Log.d("kkklll", "group open")
                fragmentMine.onUpdateMyGroup()
            }
            Constants.EDIT_GROUP_REQUEST -> {
                Log.d("kkklll", "group open")
                fragmentMine.onUpdateMyGroup()
            }
        }
    }
}
