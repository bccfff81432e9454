/*
 * Shows the user's own group as the single item in the list and switches between a "create" button
 * and an "invite" button. onUpdateMyGroup emits the locally stored group first and then the group
 * from the server's account data. Both values are wrapped in RxNullable so that a missing group
 * can pass through the stream. Each emission redraws the list through groupToUI. The subscriptions
 * are cleared in onDestroyView.
 */
package by.zenvelia.uaround.ui.fragment.group

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import by.zenvelia.uaround.R
import by.zenvelia.uaround.db.profile.ProfileHelper
import by.zenvelia.uaround.entity.GroupEntity
import by.zenvelia.uaround.entity.retrofit.ApiProfileData
import by.zenvelia.uaround.ui.activity.ContactsActivity
import by.zenvelia.uaround.utils.Enums
import by.zenvelia.uaround.utils.RxNullable
import dagger.android.support.AndroidSupportInjection
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class GroupMineFragment : AbstractGroupFragment(), View.OnClickListener {

    private var mCreateGroup: Button? = null
    private var mInviteToGroup: Button? = null
    /**
     * Holds the load subscriptions. clear() disposes them but keeps the container usable for a
     * recreated view.
     */
    private val mDisposables = CompositeDisposable()

    @Inject
    lateinit var profileHelper: ProfileHelper


    override val charTitle: Int
        get() = R.string.my_group


    override val layoutRes: Int
        get() = R.layout.fragment_my_group


    override fun uploadGroups() {
        uploadGroups_2()
    }

    protected fun uploadGroups_2() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so profileHelper is already set when onCreateView
        // calls onUpdateMyGroup.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base class inflates the view; the !! makes a null view throw here.
        val view = super.onCreateView(inflater, container, savedInstanceState)!!

        mCreateGroup = view.findViewById(R.id.create_group)
        mInviteToGroup = view.findViewById(R.id.invite_to_group)

        // Runs after both buttons are found, so groupToUI can change their visibility.
        onUpdateMyGroup()

        return view
    }

    fun onUpdateMyGroup() {
        // fromCallable delays the local read until subscription, so the read runs on the io
        // scheduler.
        val localObservable = Observable.fromCallable {
            RxNullable(profileHelper.myGroup)
        }

        val serverObservable =

                ApiProfileData(profileHelper).getBuilder()
                        .getAccountData()
                        .map {
                            RxNullable(it.myGroup)
                        }

        // concat subscribes to the server request only after the local read completes. The stored
        // group is shown first and is then redrawn with the server's value. For example, if
        // nothing is stored locally, the "create" button appears; if the server then returns a
        // group, the "invite" button replaces it. If the local read throws, the server is not
        // queried.
        mDisposables.add(Observable.concat(localObservable, serverObservable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ rxGroup ->
                    groupToUI(rxGroup)
                }, { e ->
                    if (context != null) {
                        Toast.makeText(context, R.string.error, Toast.LENGTH_LONG).show()
                    }
                }))
    }

    override fun onDestroyView() {
        mDisposables.clear()
        super.onDestroyView()
    }

    fun onDeleteMyGroup() {
        // Clears the stored group and redraws the empty state without calling the server.
        profileHelper.myGroup = null
        groupToUI(RxNullable(null))
    }

    private fun groupToUI(response: RxNullable<GroupEntity>) {
        // The also block runs only when there is no group. It shows and wires the "create" button,
        // and a placeholder entity of type MINE_NOT_CREATED fills the list.
        val entity = response.item ?: GroupEntity(Enums.GROUP_TYPE.MINE_NOT_CREATED).also {
            mCreateGroup?.visibility = View.VISIBLE
            mInviteToGroup?.visibility = View.GONE
            mCreateGroup?.setOnClickListener(this@GroupMineFragment)
        }

        if (response.item != null) {
            mCreateGroup?.visibility = View.GONE
            mInviteToGroup?.visibility = View.VISIBLE
            mInviteToGroup?.setOnClickListener(this@GroupMineFragment)
        }

        // After this call the adapter always holds exactly one entity.
        adapter.clear()
                .addItem(entity)
                .notifyDataSetChanged()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.create_group -> {
               iGroupClickListener.onCreateMyGroupRequest()
            }
            R.id.invite_to_group -> {
                // context!! throws if the fragment is detached when the click is handled.
                ContactsActivity.startActivityInvite(context!!)
            }
        }
    }
}
