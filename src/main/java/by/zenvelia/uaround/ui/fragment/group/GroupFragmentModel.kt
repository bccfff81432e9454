/*
 * Loads and searches group lists for three fragments. getGroups requests a page of "other" groups
 * and a page of "subscribed" groups together, fills both adapters, and marks subscribed items in
 * the "other" list. searchGroups sends typed queries and passes the results to the "other"
 * fragment's buffer. An empty query or a collapsed search view calls restore on that adapter.
 * isSearching blocks paging while a search is active.
 */
package by.zenvelia.uaround.ui.fragment.group

import android.widget.Toast
import androidx.appcompat.widget.SearchView
import by.zenvelia.uaround.R
import by.zenvelia.uaround.UaroundApplication
import by.zenvelia.uaround.db.profile.ProfileHelper
import by.zenvelia.uaround.entity.retrofit.GroupServerApi
import by.zenvelia.uaround.utils.Enums
import by.zenvelia.uaround.utils.onQueryTextChange
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class GroupFragmentModel(
        val fragmentOther: GroupOtherFragment,
        val fragmentSubs: GroupSubsFragment,
        val fragmentMine: GroupMineFragment,
        val profileHelper: ProfileHelper
) {


    /**
     * Set by the search filter on a non-empty query and cleared on an empty query or on collapse;
     * while true, getGroups returns without loading.
     */
    private var isSearching = false
    private val searchSubscription = SerialDisposable()

    fun getGroups(from: Int) {
        if (isSearching) {
            return
        }
        val other = GroupServerApi(profileHelper)
                .getBuilder(Enums.GROUP_TYPE.OTHER)
                .getGroups(from = from, newOnly = false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        val subs = GroupServerApi(profileHelper)
                .getBuilder(Enums.GROUP_TYPE.SUBSCRIBED)
                .getGroups(from = from, newOnly = true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // combineLatest runs the lambda only after both requests have emitted; an error from
        // either one goes to onRxError and shows a toast.
        Observables.combineLatest(other, subs) { groupsOther, groupsSubs ->
            if (groupsOther.size < GroupServerApi.PAGINATOR_PAGE_SIZE) fragmentOther.stopPagination()
            if (groupsSubs.size < GroupServerApi.PAGINATOR_PAGE_SIZE) fragmentSubs.stopPagination()
            fragmentSubs.adapter
                    .addAll(groupsSubs)
                    .notifyDataSetChanged()

            // The subscribed adapter is filled first, so tagSubscribed reads data that already
            // includes the page just added.
            fragmentOther.adapter
                    .addAll(groupsOther)
                    .tagSubscribed(fragmentSubs.adapter.data)
                    .notifyDataSetChanged()

        }.subscribe({}, { onRxError() })
    }

    fun searchGroups(searchView: SearchView) {
        // Waits for one second without typing before a query goes through. A rebuilt menu's
        // subscription replaces and disposes the one before it.
        searchSubscription.set(searchView.onQueryTextChange()
                .debounce(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter {
                    // A non-empty query passes through and marks a search as active. An empty
                    // query clears the flag, restores the buffer and is dropped, so no request is
                    // sent for it.
                    if (it.isNotEmpty()) {
                        isSearching = true
                        true
                    } else {
                        isSearching = false
                        fragmentOther.restoreBuffer()
                        false
                    }
                }
                .switchMap {
                    // switchMap disposes the previous request when a newer query arrives, so an
                    // older reply that comes late is not shown. A failed search shows a toast and
                    // completes empty, which keeps the text-change stream alive.
                    GroupServerApi(profileHelper).getBuilder(Enums.GROUP_TYPE.OTHER)
                            .searchGroups(id = it)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnError { onRxError() }
                            .onErrorResumeNext(Observable.empty())
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    fragmentOther.bufferAdapter(it)
                }, { onRxError() }))
    }

    fun onSearchCollapsed() {
        isSearching = false
        fragmentOther.adapter.restore()
    }

    /**
     * Uses the application instance as context, so the toast does not depend on a fragment being
     * attached.
     */
    private fun onRxError() {
        Toast.makeText(UaroundApplication.getInstance(), R.string.error, Toast.LENGTH_LONG).show()
    }
}
