/*
 * Holds one user's profile: identity, avatar, name, sex, birth date, city coordinates, gallery,
 * about text, email and balance. It can be built from an org.json JSONObject or a Gson JsonObject,
 * which apply the same field rules, from a Parcel, or by copying another Profile. The Parcel
 * constructor must read fields in the exact order writeToParcel writes them. Equality and hashing
 * depend only on objectID, and getLastKnownLocation asks the device for its most accurate cached
 * fix.
 */
package by.zenvelia.uaround.entity

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Parcel
import android.os.Parcelable
import by.zenvelia.uaround.R
import by.zenvelia.uaround.utils.Utils
import com.google.gson.JsonObject
import java.util.Calendar
import org.json.JSONException
import org.json.JSONObject

open class Profile():Parcelable{
    var webImage = WebImage()
    var name = ""
    var objectID = ""

    /**
     * Set from isMale; stays 1 when the field is absent or arrives as an empty string.
     */
    var sex=1
    var birthDate:Calendar=Calendar.getInstance()
    var city= ""
    var gallery:MutableList<GalleryItemEntity> = mutableListOf()
    var about= ""
    var email= ""

    /**
     * Coordinates stay 0.0 when cityLat or cityLng is absent or an empty string.
     */
    var latitude=0.0
    var longitude=0.0

    var balance=0

    /**
     * Computes age from birthDate and appends one of three string resources that Utils picks from
     * the number.
     */
    val ageAsText:String get() {
        val age= Utils.calculateAge(birthDate)
        return "$age "+Utils.russianNumberPostfixText(age,R.string.years1,R.string.years2,R.string.years3)
    }

    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject):this(){
        birthDate=Calendar.getInstance()
        // Balance stays 0 when cash is absent or JSON null.
        if(!jsonObject.isNull("cash"))
            balance=jsonObject.getInt("cash")
        webImage= if(!jsonObject.isNull("avatar")) WebImage(jsonObject.getJSONObject("avatar"))else WebImage()
        // The only required field: getString throws JSONException when objectID is missing, which
        // aborts construction.
        objectID=jsonObject.getString("objectID")
        if(!jsonObject.isNull("name"))
            name=jsonObject.getString("name")
        // The value is read as a string first because it may be an empty string, and getDouble
        // would throw on that.
        if(!jsonObject.isNull("cityLat")) {
            val c = jsonObject.getString("cityLat")
            latitude = if (c.isEmpty()) 0.0 else jsonObject.getDouble("cityLat")
        }

        about= if(!jsonObject.isNull("about")) jsonObject.getString("about") else ""
        // When both about and aboutMe are present, aboutMe wins because it is assigned last.
        if(!jsonObject.isNull("aboutMe")) about= jsonObject.getString("aboutMe")
        email= if(!jsonObject.isNull("email")) jsonObject.getString("email") else ""
        city= if(!jsonObject.isNull("city")) jsonObject.getString("city") else ""

        if(!jsonObject.isNull("cityLng")) {
            val c = jsonObject.getString("cityLng")
            longitude = if (c.isEmpty()) 0.0 else jsonObject.getDouble("cityLng")
        }
        if(!jsonObject.isNull("isMale")){
            val c = jsonObject.getString("isMale")
            sex = if(c.isEmpty()) 1 else jsonObject.getInt("isMale")
        }
        if(!jsonObject.isNull("birthday"))
            // The value arrives in seconds and Calendar needs milliseconds, so 1000 becomes
            // 1000000.
            birthDate.timeInMillis=jsonObject.getLong("birthday")*1000

        gallery= mutableListOf()
        if(!jsonObject.isNull("gallery")) {
            val galleryJsonArray = jsonObject.getJSONArray("gallery")
            val numImages=galleryJsonArray.length()
            for(i in 0 until numImages){
                gallery.add(GalleryItemEntity(galleryJsonArray.getJSONObject(i)))
            }
        }
    }
    @Throws(JSONException::class)
    constructor(jsonObject: JsonObject):this(){
        birthDate=Calendar.getInstance()
        if(jsonObject.get("cash")!=null)
            balance=jsonObject.get("cash").asInt
        webImage= if(jsonObject.get("avatar")!=null) WebImage(jsonObject.get("avatar").asJsonObject) else WebImage()
        // Throws NullPointerException when objectID is absent, since get returns null and asString
        // is then called on it.
        objectID=jsonObject.get("objectID").asString
        if(jsonObject.get("name")!=null)
            name=jsonObject.get("name").asString
        if(jsonObject.get("cityLat")!=null) {
            val c = jsonObject.get("cityLat").asString
            latitude = if (c.isEmpty()) 0.0 else jsonObject.get("cityLat").asDouble
        }

        about= if(jsonObject.get("about")!=null) jsonObject.get("about").asString else ""
        if(jsonObject.get("aboutMe")!=null) about= jsonObject.get("aboutMe").asString
        email= if(jsonObject.get("email")!=null) jsonObject.get("email").asString else ""
        city= if(jsonObject.get("city")!=null) jsonObject.get("city").asString else ""

        if(jsonObject.get("cityLng")!=null) {
            val c = jsonObject.get("cityLng").asString
            longitude = if (c.isEmpty()) 0.0 else jsonObject.get("cityLng").asDouble
        }
        if(jsonObject.get("isMale")!=null){
            val c = jsonObject.get("isMale").asString
            sex = if(c.isEmpty()) 1 else jsonObject.get("isMale").asInt
        }
        if(jsonObject.get("birthday")!=null)
            birthDate.timeInMillis=jsonObject.get("birthday").asLong*1000

        gallery= mutableListOf()
        if(jsonObject.get("gallery")!=null) {
            val galleryJsonArray = jsonObject.getAsJsonArray("gallery")
            val numImages=galleryJsonArray.size()
            for(i in 0 until numImages){
                gallery.add(GalleryItemEntity(galleryJsonArray.get(i).asJsonObject))
            }
        }
    }

    // Picks the most accurate last known location among the enabled providers
    fun getLastKnownLocation(ctx: Context): Location?{
        val mLocationManager = ctx.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The true argument limits the list to enabled providers.
        val providers = mLocationManager.getProviders(true)
        var bestLocation: Location? = null
        try{
            for(p in providers){
                // Providers with no cached fix are skipped.
                val l = mLocationManager.getLastKnownLocation(p)?:continue
                // A smaller accuracy value means a tighter radius, so a 15 m fix replaces a 40 m
                // one.
                if(bestLocation == null || l.accuracy < bestLocation.accuracy)
                    bestLocation = l
            }
        }catch (e: SecurityException){e.printStackTrace()}

        return bestLocation
    }

    /**
     * Two profiles with the same objectID are equal even if every other field differs.
     */
    override fun hashCode() = objectID.hashCode()
    override fun equals(other: Any?): Boolean {
        if(this === other)return true
        // A subclass instance is never equal to a plain Profile, even with the same objectID.
        if(other?.javaClass != javaClass)return false
        return objectID == (other as? Profile)?.objectID
    }

    /**
     * Reads values in the same order writeToParcel writes them, so a change to one must be
     * mirrored in the other.
     */
    constructor(parcel: Parcel): this() {
        webImage = parcel.readParcelable(WebImage::class.java.classLoader)?:WebImage()
        name = parcel.readString()?:""
        objectID = parcel.readString()?:""
        latitude = parcel.readDouble()
        longitude = parcel.readDouble()
        sex = parcel.readInt()
        birthDate=Calendar.getInstance()
        // The birth date travels as epoch milliseconds.
        birthDate.timeInMillis=parcel.readLong()

        city= parcel.readString()?:""
        about= parcel.readString()?:""
        email= parcel.readString()?:""
        gallery= mutableListOf()
        // readList appends into the fresh list created just above.
        parcel.readList(gallery, GalleryItemEntity::class.java.classLoader)
        balance= parcel.readInt()
    }
    /**
     * A shallow copy: webImage, birthDate and gallery are the same objects as in the source, so
     * changing them through the copy also changes the original.
     */
    constructor(profile: Profile): this() {
        webImage = profile.webImage
        name = profile.name
        objectID = profile.objectID
        latitude = profile.latitude
        longitude = profile.longitude
        sex = profile.sex
        birthDate= profile.birthDate

        city= profile.city
        about= profile.about
        email= profile.email
        gallery= profile.gallery
        balance=profile.balance
    }

    /**
     * When dest is null, nothing is written.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeParcelable(webImage, flags)
        dest?.writeString(name)
        dest?.writeString(objectID)
        dest?.writeDouble(latitude)
        dest?.writeDouble(longitude)
        dest?.writeInt(sex)
        dest?.writeLong(birthDate.timeInMillis)

        dest?.writeString(city)
        dest?.writeString(about)
        dest?.writeString(email)
        dest?.writeList(gallery)
        dest?.writeInt(balance)
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * Android finds this companion by its CREATOR name in order to recreate Profiles from parcels.
     */
    companion object CREATOR : Parcelable.Creator<Profile> {
        override fun createFromParcel(parcel: Parcel) = Profile(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Profile>(size)
    }
}
