/*
 * Keeps the signed-in user's profile fields, app flags, session token, certificate string and last
 * known location in one private SharedPreferences file. Doubles have no preference type, so
 * latitudes and longitudes are stored as the raw long bits of the double and turned back on load.
 * saveProfile writes the profile fields in one editor batch, while the group, token, certificate
 * and flags each have their own setter. clearUser erases all of it at once.
 */
package by.zenvelia.uaround.db.prefs

import android.content.Context
import android.content.SharedPreferences
import android.location.Location

import by.zenvelia.uaround.entity.GalleryItemEntity
import by.zenvelia.uaround.entity.GroupEntity
import by.zenvelia.uaround.entity.Profile
import by.zenvelia.uaround.entity.WebImage
import by.zenvelia.uaround.utils.Enums

import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.Calendar

import javax.inject.Inject

/**
 * PrefHelper on the SharedPreferences file named by @PreferenceInfo. Objects (avatar, gallery,
 * group) are kept as Gson JSON; every load gives a default while nothing is stored.
 */
class AppPrefHelper @Inject constructor(context: Context, @PreferenceInfo prefFileName: String, private val gson: Gson) : PrefHelper {

    /**
     * One preferences instance serves every call. Each write below uses apply, which changes it in
     * memory at once and writes to disk in the background.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE)

    override fun clearUser() {
        // clear removes every key in the file, not only the profile. That includes the session
        // token, certificate, group, flags and last location, so each load falls back to its
        // default afterwards.
        prefs.edit().clear().apply()
    }

    override fun loadUserBalance(): Int = prefs.getInt(KEY_BALANCE, 0)

    override fun loadUserId(): String = prefs.getString(KEY_ID, null) ?: ""

    override fun setUserEnableSearch(flag: Boolean) {
        prefs.edit().putBoolean(KEY_ENABLE_SEARCH, flag).apply()
    }

    /**
     * Search stays enabled until setUserEnableSearch(false) is stored.
     */
    override fun loadUserEnableSearch(): Boolean = prefs.getBoolean(KEY_ENABLE_SEARCH, true)

    override fun setUserEnableSeen(flag: Boolean) {
        prefs.edit().putBoolean(KEY_ENABLE_SEEN, flag).apply()
    }

    override fun loadUserEnableSeen(): Boolean = prefs.getBoolean(KEY_ENABLE_SEEN, true)

    override fun setUserFirstReg(flag: Boolean) {
        prefs.edit().putBoolean(KEY_FIRST_REG, flag).apply()
    }

    /**
     * Reads false until setUserFirstReg(true) has been stored.
     */
    override fun loadUserFirstReg(): Boolean = prefs.getBoolean(KEY_FIRST_REG, false)

    override fun loadUserAvatar(): WebImage =
            fromJson(KEY_AVATAR, WebImage::class.java) ?: WebImage()

    override fun loadUserName(): String = prefs.getString(KEY_NAME, null) ?: ""

    override fun loadUserMail(): String = prefs.getString(KEY_MAIL, null) ?: ""

    override fun loadUserAbout(): String = prefs.getString(KEY_ABOUT, null) ?: ""

    override fun loadUserBirthDate(): Calendar {
        val calendar = Calendar.getInstance()
        // The contains check matters because getLong's default of 0 would give 1 January 1970.
        // Without a stored value the calendar keeps the current time.
        if (prefs.contains(KEY_BIRTH_DATE)) calendar.timeInMillis = prefs.getLong(KEY_BIRTH_DATE, 0)
        return calendar
    }

    override fun loadUserCity(): String = prefs.getString(KEY_CITY, null) ?: ""

    /**
     * With no stored value the default is 1, the same default AbstractSocialLoginResponse gives
     * gender.
     */
    override fun loadUserSex(): Int = prefs.getInt(KEY_SEX, 1)

    /**
     * A missing key gives bits 0, which decode to 0.0. So "no location" reads the same as latitude
     * 0.0.
     */
    override fun loadUserLat(): Double = java.lang.Double.longBitsToDouble(prefs.getLong(KEY_LAT, 0))

    override fun loadUserLon(): Double = java.lang.Double.longBitsToDouble(prefs.getLong(KEY_LON, 0))

    /**
     * The TypeToken keeps the element type that erasure would lose, so Gson builds
     * GalleryItemEntity objects and not maps. A missing or unparsable value gives a new empty
     * list.
     */
    override fun loadUserGallery(): MutableList<GalleryItemEntity> =
            fromJson<MutableList<GalleryItemEntity>>(KEY_GALLERY, object : TypeToken<ArrayList<GalleryItemEntity>>() {}.type)
                    ?: mutableListOf()

    /**
     * With no stored group, or one that no longer parses, the user reads as having a group of type
     * MINE_NOT_CREATED.
     */
    override fun loadUserGroup(): GroupEntity =
            fromJson(KEY_GROUP, GroupEntity::class.java) ?: GroupEntity(Enums.GROUP_TYPE.MINE_NOT_CREATED)

    override fun loadSessionToken(): String = prefs.getString(KEY_TOKEN, null) ?: ""

    override fun loadCryptCert(): String = prefs.getString(KEY_CERT, null) ?: ""

    /**
     * This leaves the group, token, certificate and flags untouched. The fields go into one editor
     * so they are applied together.
     */
    override fun saveProfile(profile: Profile) {
        prefs.edit()
                .putString(KEY_ID, profile.objectID)
                .putString(KEY_NAME, profile.name)
                .putString(KEY_MAIL, profile.email)
                .putString(KEY_ABOUT, profile.about)
                .putString(KEY_CITY, profile.city)
                .putInt(KEY_SEX, profile.sex)
                .putLong(KEY_LAT, java.lang.Double.doubleToRawLongBits(profile.latitude))
                .putLong(KEY_LON, java.lang.Double.doubleToRawLongBits(profile.longitude))
                .putLong(KEY_BIRTH_DATE, profile.birthDate.timeInMillis)
                .putString(KEY_AVATAR, gson.toJson(profile.webImage))
                .putString(KEY_GALLERY, gson.toJson(profile.gallery))
                .putInt(KEY_BALANCE, profile.balance)
                .apply()
    }

    /**
     * Only the latitude key is checked, because saveLastLocation always writes both keys in the
     * same batch.
     */
    override fun getLastLocation(): LatLng? = if (!prefs.contains(KEY_LAST_LAT)) null else LatLng(
            java.lang.Double.longBitsToDouble(prefs.getLong(KEY_LAST_LAT, 0)),
            java.lang.Double.longBitsToDouble(prefs.getLong(KEY_LAST_LON, 0)))

    override fun saveLastLocation(location: Location) {
        prefs.edit()
                .putLong(KEY_LAST_LAT, java.lang.Double.doubleToRawLongBits(location.latitude))
                .putLong(KEY_LAST_LON, java.lang.Double.doubleToRawLongBits(location.longitude))
                .apply()
    }

    override fun setDialogFlagWelcome(flag: Boolean) {
        prefs.edit().putBoolean(KEY_WELCOME, flag).apply()
    }

    override fun setUserGroup(group: GroupEntity?) {
        // Removing the key, not storing JSON null, makes loadUserGroup fall back to its
        // MINE_NOT_CREATED default.
        if (group == null) prefs.edit().remove(KEY_GROUP).apply()
        else prefs.edit().putString(KEY_GROUP, gson.toJson(group)).apply()
    }

    override fun setSessionToken(token: String) {
        prefs.edit().putString(KEY_TOKEN, token).apply()
    }

    override fun setCryptCert(token: String) {
        prefs.edit().putString(KEY_CERT, token).apply()
    }

    // A stored value that no longer parses counts as missing.
    private fun <T> fromJson(key: String, type: java.lang.reflect.Type): T? {
        // A missing key returns null at once, without calling Gson.
        val json = prefs.getString(key, null) ?: return null
        return try {
            // The result is an unchecked cast to T, so the caller's type must match the stored
            // JSON.
            gson.fromJson<T>(json, type)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * These strings are the stored key names. Renaming one makes earlier stored values unreadable
     * under it.
     */
    companion object {
        private const val KEY_TOKEN = "session_token"
        private const val KEY_CERT = "crypt_cert"
        private const val KEY_ID = "user_id"
        private const val KEY_NAME = "user_name"
        private const val KEY_MAIL = "user_mail"
        private const val KEY_ABOUT = "user_about"
        private const val KEY_CITY = "user_city"
        private const val KEY_SEX = "user_sex"
        private const val KEY_LAT = "user_lat"
        private const val KEY_LON = "user_lon"
        private const val KEY_BIRTH_DATE = "user_birth_date"
        private const val KEY_AVATAR = "user_avatar"
        private const val KEY_GALLERY = "user_gallery"
        private const val KEY_GROUP = "user_group"
        private const val KEY_BALANCE = "user_balance"
        private const val KEY_ENABLE_SEARCH = "user_enable_search"
        private const val KEY_ENABLE_SEEN = "user_enable_seen"
        private const val KEY_FIRST_REG = "user_first_reg"
        private const val KEY_WELCOME = "dialog_flag_welcome"
        private const val KEY_LAST_LAT = "last_location_lat"
        private const val KEY_LAST_LON = "last_location_lon"
    }
}
