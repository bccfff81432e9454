/*
 * Declares the contract for storing and reading the user's profile fields, flags, balance, group,
 * session token, certificate string and last location. Callers write a whole profile through
 * saveProfile or single values through the set methods, and read them back through the matching
 * load methods.
 */
package by.zenvelia.uaround.db.prefs

import android.location.Location

import by.zenvelia.uaround.entity.GalleryItemEntity
import by.zenvelia.uaround.entity.GroupEntity
import by.zenvelia.uaround.entity.Profile
import by.zenvelia.uaround.entity.WebImage

import com.google.android.gms.maps.model.LatLng

import java.util.Calendar

interface PrefHelper {


    fun clearUser()

//    Balance
    fun loadUserBalance(): Int


    fun loadUserId(): String

    fun setUserEnableSearch(flag: Boolean)

    fun loadUserEnableSearch(): Boolean

    fun setUserEnableSeen(flag: Boolean)

    fun loadUserEnableSeen(): Boolean

    fun setUserFirstReg(flag: Boolean)

    fun loadUserFirstReg(): Boolean

    // About User
    fun loadUserAvatar(): WebImage

    fun loadUserName(): String

    fun loadUserMail(): String

    fun loadUserAbout(): String

    fun loadUserBirthDate(): Calendar

    fun loadUserCity(): String

    fun loadUserSex(): Int

    fun loadUserLat(): Double

    fun loadUserLon(): Double

    fun loadUserGallery(): MutableList<GalleryItemEntity>

    fun loadUserGroup(): GroupEntity

    fun loadSessionToken(): String

    fun loadCryptCert(): String

    //  Запись данных пользователя в Настройки
    fun saveProfile(profile: Profile)

    /**
     * Nullable, so callers must handle a missing stored location; it hands back a LatLng even
     * though saveLastLocation takes an Android Location.
     */
    fun getLastLocation(): LatLng?

    fun saveLastLocation(location: Location)

    fun setDialogFlagWelcome(flag: Boolean)

    /**
     * Accepts null, while loadUserGroup always returns a non-null GroupEntity.
     */
    fun setUserGroup(group: GroupEntity?)

    fun setSessionToken(token: String)

    fun setCryptCert(token: String)
}
