/*
 * Declares one contract that joins preference and network access with the current profile, the
 * app's Gson and Context, and a balance update, so callers can depend on a single type.
 */
package by.zenvelia.uaround.repo

import android.content.Context
import by.zenvelia.uaround.db.prefs.PrefHelper
import by.zenvelia.uaround.db.profile.EmptyProfileException
import by.zenvelia.uaround.db.profile.ProfileHelper
import by.zenvelia.uaround.entity.Profile
import by.zenvelia.uaround.task.NetHelper
import com.google.gson.Gson

interface RepoHelper : PrefHelper, NetHelper {
    /**
     * Throws EmptyProfileException when no profile is available; reading currentProfileId declares
     * the same exception.
     */
    @Throws(EmptyProfileException::class)
    fun getCurrentProfile(): Profile
    @get:Throws(EmptyProfileException::class)
    val currentProfileId: String
    val appGson: Gson
    fun initProfile(profile: Profile)
    fun clearProfile()
    val appContext: Context
    fun getHelper(): ProfileHelper
    fun concatBalance(value: Int)
}
