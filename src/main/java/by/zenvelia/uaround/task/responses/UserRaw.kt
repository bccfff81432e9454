/*
 * Reads a user object from JSON into nullable private fields and turns them into a Profile. Each
 * field is read in its own try block, so a missing or mistyped value falls back to a default
 * instead of aborting the whole parse. The profile getter builds a new Profile on every access and
 * fills any field that is still null with the same defaults. Only the no-arg constructor leaves
 * fields null.
 */
package by.zenvelia.uaround.task.responses

import by.zenvelia.uaround.entity.GalleryItemEntity
import by.zenvelia.uaround.entity.Profile
import by.zenvelia.uaround.entity.WebImage

import com.google.gson.JsonObject

import java.util.ArrayList
import java.util.Calendar

class UserRaw {
    private var UAIGalleryID: Int? = null
    private var galleryID: Int? = null
    private var webrtcGalleryID: Int? = null
    private var objectID: String? = null
    private var name: String? = null
    private var email: String? = null
    private var aboutMe: String? = null
    private var city: String? = null
    private var cash: Int? = null
    private var isMale: Int? = null
    private var birthday: Long? = null
    private var cityLng: Double? = null
    private var cityLat: Double? = null
    private var avatar: WebImage? = null
    private var gallery: MutableList<GalleryItemEntity>? = null

    constructor()

    constructor(jsonObject: JsonObject) {
        // A missing key makes get return null, so asString throws and the catch stores an empty
        // string; the fields below follow the same pattern with their own defaults.
        this.objectID = try {
            val id = jsonObject.get("objectID")
            id.asString
        } catch (e: Exception) {
            ""
        }

        this.name = try {
            val fName = jsonObject.get("name")
            fName.asString
        } catch (e: Exception) {
            ""
        }

        this.email = try {
            val eName = jsonObject.get("email")
            eName.asString
        } catch (e: Exception) {
            ""
        }

        this.aboutMe = try {
            val about = jsonObject.get("aboutMe")
            about.asString
        } catch (e: Exception) {
            ""
        }

        this.city = try {
            val city = jsonObject.get("city")
            city.asString
        } catch (e: Exception) {
            ""
        }

        this.cash = try{
            val cash = jsonObject.get("cash")
            cash.asInt
        } catch (e: Exception) {
            0
        }

        // Defaults to 1 when missing, and profile.sex uses the same fallback.
        this.isMale = try {
            val isMale = jsonObject.get("isMale")
            isMale.asInt
        } catch (e: Exception) {
            1
        }

        // A failed read stores 0 seconds, which profile turns into a time of zero rather than the
        // current time.
        this.birthday = try {
            val birthday = jsonObject.get("birthday")
            birthday.asLong
        } catch (e: Exception) {
            0
        }

        this.cityLng = try {
            val lng = jsonObject.get("cityLng")
            lng.asDouble
        } catch (e: Exception) {
            0.0
        }

        this.cityLat = try {
            val lat = jsonObject.get("cityLat")
            lat.asDouble
        } catch (e: Exception) {
            0.0
        }

        // If avatar is not a JSON object, the cast throws and an empty WebImage is used instead.
        this.avatar = try {
            val avatarObject = jsonObject.getAsJsonObject("avatar")
            WebImage(avatarObject)
        } catch (e: Exception) {
            WebImage()
        }

        // The catch sits outside the loop, so one bad entry, a non-array value or a missing key
        // discards every entry and leaves an empty list rather than a partial one.
        this.gallery = try {
            val temp = ArrayList<GalleryItemEntity>()
            val galleryArr = jsonObject.get("gallery")
            galleryArr.asJsonArray?.let {
                for (i in 0 until it.size()) {
                    val galEntObj = it[i].asJsonObject
                    val gal = GalleryItemEntity(galEntObj)
                    temp.add(gal)
                }
            }
            temp
        } catch (e: Exception) {
            ArrayList()
        }
    }

    /**
     * Builds a new Profile on each access, so changes made to the returned object are not kept
     * here.
     */
    val profile: Profile
        get() {
            val profile = Profile()
            profile.objectID = this.objectID ?: ""
            profile.name = this.name ?: ""
            profile.email = this.email ?: ""
            profile.city = this.city ?: ""
            profile.about = this.aboutMe ?: ""
            profile.latitude = this.cityLat ?: 0.0
            profile.longitude = this.cityLng ?: 0.0
            profile.sex = this.isMale ?: 1
            // birthday is in seconds and times(1000) converts it to milliseconds; for example,
            // 86400 becomes 86,400,000 ms. A null birthday, which only the no-arg constructor
            // leaves, falls back to the current time.
            profile.birthDate = birthday?.let {
                Calendar.getInstance()
                        .apply { timeInMillis = it.times(1000) }
            } ?: Calendar.getInstance()
            profile.webImage = this.avatar ?: WebImage()
            profile.gallery = this.gallery ?: ArrayList()
            profile.balance = this.cash ?: 0
            return profile
        }
}
