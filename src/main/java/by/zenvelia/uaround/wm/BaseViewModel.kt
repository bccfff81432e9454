/*
 * Shared base for view models that routes every network call through requestWrapper.
 * requestWrapper posts a start state to requestState, subscribes through request, and then either
 * posts LOADED and runs the success callback or hands the failure to checkError. checkError logs
 * the user out on codes 403, 401 and 801 and always posts an error state. All subscriptions sit in
 * one CompositeDisposable that onCleared disposes. repository is lateinit, so it must be injected
 * before any member that reads it is called.
 */
package by.zenvelia.uaround.wm

import android.content.Context
import android.location.Location

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import by.zenvelia.uaround.BuildConfig
import by.zenvelia.uaround.UaroundApplication
import by.zenvelia.uaround.db.DBHelper
import by.zenvelia.uaround.db.beans.NetworkState
import by.zenvelia.uaround.db.beans.RequestType
import by.zenvelia.uaround.db.profile.EmptyProfileException
import by.zenvelia.uaround.db.profile.ProfileHelper
import by.zenvelia.uaround.entity.Profile
import by.zenvelia.uaround.flawor.toEditRequest
import by.zenvelia.uaround.observer.Observers
import by.zenvelia.uaround.repo.RepoHelper
import by.zenvelia.uaround.services.LocationTracker
import by.zenvelia.uaround.services.WssManager
import by.zenvelia.uaround.task.ExceptionWrapper
import by.zenvelia.uaround.task.request
import by.zenvelia.uaround.task.requests.LocationRequest
import by.zenvelia.uaround.task.requests.SettingsRequest
import by.zenvelia.uaround.task.responses.BaseResponse
import by.zenvelia.uaround.utils.Enums
import by.zenvelia.uaround.utils.Utils

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

open class BaseViewModel : ViewModel() {
    @Inject
    lateinit var repository:RepoHelper

    /**
     * Updated with postValue, so it can be set from background threads; each state carries the
     * RequestType so observers can tell which request it belongs to.
     */
    val requestState = MutableLiveData<NetworkState>()

    /**
     * Collects every request subscription so onCleared can dispose them together; once disposed, a
     * CompositeDisposable also disposes anything added to it later.
     */
    private var subscription = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        subscription.dispose()
    }

    val profileId:String
        get() = repository.currentProfileId

    val token:String
        get() = repository.loadSessionToken()

    val cert
        get() = repository.loadCryptCert()

    /**
     * Reading this may throw EmptyProfileException, which saveCurrentProfile catches and turns
     * into the 801 logout path.
     */
    val profile: Profile
        @Throws(EmptyProfileException::class)
        get() = repository.getCurrentProfile()

    val helper: ProfileHelper
        get() = repository.getHelper()

    /**
     * Only a response with status "auth" counts as success; any other response goes to checkError
     * with its message and code.
     */
    fun getAccount(mode:Int) {
        requestWrapper(RequestType.USER,
            repository.getAccountData(mode),
            { it.status != null && "auth" == it.status },
            { response ->
                val data = response.data
                // modes 0 and 1 load the full profile, other modes only the group
                if(mode == 0 || mode == 1) {
                    // A missing user or profile is reported as code 801, which checkError treats
                    // as a logout.
                    if (data != null && data.user != null && data.user!!.profile != null) {
                        val profile = data.user!!.profile
                        if (data.settings != null) repository.setUserEnableSearch(
                            data.settings!!.isInSearch
                        )
                        if (data.group != null) repository.setUserGroup(data.group!!)
                        // The search flag and group are stored before initProfile runs.
                        repository.initProfile(profile!!)
                        Observers.observerBalance.onNext(profile.balance)
                        // Only mode 0 records the new user ID and then pushes the search setting
                        // and location to the server.
                        if (mode == 0) {
                            DBHelper.onNewUserID(profile.objectID)
                            // Visibility needs both the stored user flag and the build flag; for
                            // example, a stored true with the build flag false sends 0.
                            val enable = repository.loadUserEnableSearch() && BuildConfig.SHOW_ME_IN_PUBLIC_SEARCH_V
                            // The predicate accepts any response, so this chain always ends in
                            // LOADED unless it errors. The location is sent only in dating builds
                            // when the tracker has one; otherwise an empty BaseResponse lets the
                            // chain complete.
                            requestWrapper(
                                RequestType.SEARCHABLE,
                                repository.setSearchable(SettingsRequest(if (enable) 1 else 0))
                                    .flatMap {
                                        val location = LocationTracker.getInstance().getLocation()
                                        if (BuildConfig.IS_DATING && location != null) repository.setLocation(
                                            LocationRequest(
                                                location.latitude,
                                                location.longitude
                                            )
                                        ) else Observable.just(BaseResponse())
                                    },
                                { _ -> true },
                                {}
                            )
                        }
                    } else checkError(ExceptionWrapper("Empty profile",801), RequestType.USER)
                } else {
                    // Other modes only refresh the group and search flag; a missing group takes
                    // the 801 logout path.
                    if (data != null && data.group != null) {
                        if (data.settings != null) repository.setUserEnableSearch(data.settings!!.isInSearch)
                        repository.setUserGroup(data.group!!)
                    } else checkError(ExceptionWrapper("Empty profile",801), RequestType.USER)
                }
            }
        )
    }

    /**
     * If the profile getter throws anything, the null branch reports 801 as a PROFILE error and
     * the callback is never called.
     */
    fun saveCurrentProfile(callback:MainViewModel.Callback<BaseResponse>) {
        try {
            profile
        } catch (ignore:Exception) {
            null
        }?.let { profile ->
            var location:Location? = null
            // On first registration the last known location is attached. The flag is cleared only
            // when a location was found, so later saves try again.
            if(repository.loadUserFirstReg()) {
                location = Utils.getLastKnownLocation(UaroundApplication.getInstance() as Context)
                if(location != null) repository.setUserFirstReg(false)
            }
            requestWrapper(RequestType.PROFILE,
                repository.editAccount(profile.toEditRequest(location)),
                { it.status != null && "OK" == it.status },
                {
                    // The profile is saved locally only after the server answers with status "OK",
                    // and before the callback runs.
                    repository.saveProfile(profile)
                    callback.onDone(it)
                }
            )
        } ?:checkError(ExceptionWrapper("Empty profile",801), RequestType.PROFILE)
    }

    protected fun <T : BaseResponse> requestWrapper(type:RequestType,
                                                   observable:Observable<T>,
                                                   predicate:(T) -> Boolean,
                                                   success:(T) -> Unit,
                                                   fail:((ExceptionWrapper) -> Unit)?) {
        // Uploads start with the two-argument form, passing 0; every other type uses the
        // one-argument form.
        val state = if(type == RequestType.UPLOAD) NetworkState.start(type, 0)
        else NetworkState.start(type)
        requestState.postValue(state)
        subscription.add(request(observable,
            {
                // A rejected response becomes an error built from its message and code, falling
                // back to "Error" and 0; code 0 hits the else branch, so no logout happens.
                if(predicate(it)) {
                    requestState.postValue(NetworkState.LOADED)
                    success(it)
                }
                else checkError(ExceptionWrapper(it.mess
                    ?:"Error",
                    it.code?:0),
                    type)
            },
            { e ->
                checkError(e, type)
                // fail runs after checkError, so the error state has already been posted by then.
                fail?.invoke(e)}
        ))
    }

    // Callers pass success as a trailing lambda, so the form without fail stands on its own.
    protected fun <T : BaseResponse> requestWrapper(type:RequestType, observable:Observable<T>, predicate:(T) -> Boolean, success:(T) -> Unit) =
        requestWrapper(type, observable, predicate, success, null)

    protected fun checkError(error:ExceptionWrapper, type:RequestType) {
        when(error.code) {
            403 -> {
                UaroundApplication.LOG(Enums.LOG_TYPE.DEFAULT, "uaround", "Fail aauth--> you were disconnected, LOGOUT")
                clearUser()
            }
            401 -> {
                UaroundApplication.LOG(Enums.LOG_TYPE.DEFAULT, "uaround", "Expired token--> you were disconnected, LOGOUT")
                clearUser()
            }
            801 -> {
                UaroundApplication.LOG(Enums.LOG_TYPE.DEFAULT, "uaround", "No profile--> you were disconnected, LOGOUT")
                clearUser()
            }
            else -> {}
        }
        // Posted for every code, including the ones that log the user out.
        requestState.postValue(NetworkState.error(error.msg, error.code, type))
    }

    /**
     * Clears the user and profile data, then closes the socket connection.
     */
    private fun clearUser() {
        repository.clearUser()
        repository.clearProfile()
        WssManager.getInstance().closeConnection("APP PROFILE")
    }
}
