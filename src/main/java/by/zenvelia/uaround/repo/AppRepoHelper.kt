package by.zenvelia.uaround.repo

import android.content.Context

import by.zenvelia.uaround.db.prefs.PrefHelper
import by.zenvelia.uaround.db.profile.EmptyProfileException
import by.zenvelia.uaround.db.profile.ProfileHelper
import by.zenvelia.uaround.entity.Profile
import by.zenvelia.uaround.observer.Observers
import by.zenvelia.uaround.task.NetHelper

import com.google.gson.Gson

import javax.inject.Inject

/**
 * The one object the view models and workers talk to: stored settings go to prefHelper, server
 * calls to netHelper, and the profile in memory to profileHelper.
 */
class AppRepoHelper @Inject constructor(
        context: Context,
        gson: Gson,
        netHelper: NetHelper,
        private val prefHelper: PrefHelper,
        private val profileHelper: ProfileHelper
) : RepoHelper, PrefHelper by prefHelper, NetHelper by netHelper {

    override val appContext: Context = context

    override val appGson: Gson = gson

    @Throws(EmptyProfileException::class)
    override fun getCurrentProfile(): Profile = profileHelper.profile ?: throw EmptyProfileException()

    override val currentProfileId: String
        @Throws(EmptyProfileException::class)
        get() = profileHelper.currentProfileId ?: throw EmptyProfileException()

    // Same steps as AppProfileHelper.initProfile: keep it, publish the balance, persist it.
    override fun initProfile(profile: Profile) {
        profileHelper.profile = profile
        Observers.observerBalance.onNext(profile.balance)
        prefHelper.saveProfile(profile)
    }

    override fun clearProfile() {
        profileHelper.clearProfile()
    }

    override fun getHelper(): ProfileHelper = profileHelper

    override fun concatBalance(value: Int) {
        profileHelper.concatBalance(value)
    }
}
