/*
 * Loads the ban list when the view model is built and exposes it through banned. unBan removes one
 * user and, on status "OK", posts that user to unbanned. The injected constructor assigns
 * repository before the first request, because requestWrapper reads it.
 */
package by.zenvelia.uaround.wm

import androidx.lifecycle.MutableLiveData

import by.zenvelia.uaround.db.beans.RequestType
import by.zenvelia.uaround.db.beans.User
import by.zenvelia.uaround.repo.RepoHelper

import javax.inject.Inject

class BlackListViewModel() : BaseViewModel() {

    val unbanned = MutableLiveData<User>()
    val banned = MutableLiveData<List<User>>()

    @Inject
    constructor(repository: RepoHelper) : this() {
        this.repository = repository
        // This predicate accepts any response, so the list is posted even when the data is null.
        requestWrapper(RequestType.USERS,
            repository.getBanList(),
            {_ -> true},
            {banned.postValue(it.data)}
        )
    }

    fun unBan(user: User) {
        requestWrapper(RequestType.USER,
            repository.deleteFromBanList(user.objectID, user.category),
            { it.status != null && "OK" == it.status },
            {unbanned.postValue(user)}
        )
    }
}
