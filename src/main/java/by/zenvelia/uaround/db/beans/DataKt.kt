/*
 * Converts server beans into app entities: a User becomes a Profile, an Avatar becomes a WebImage,
 * gallery items become GalleryItemEntity lists, and loosely typed message payloads become strings
 * or FileData lists. Payloads are accepted either as Gson trees (an ArrayList of LinkedTreeMap) or
 * as raw JSON text. Input of an unexpected shape gives an empty list, an empty string or null.
 */
@file:JvmName("DataKt")

package by.zenvelia.uaround.db.beans

import by.zenvelia.uaround.entity.GalleryItemEntity
import by.zenvelia.uaround.entity.Profile
import by.zenvelia.uaround.entity.WebImage
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import java.util.Calendar

/**
 * Missing text fields fall back to empty strings and missing numbers to zero; objectID is copied
 * with no fallback.
 */
fun User.toProfile(): Profile {
    val profile = Profile()
    profile.objectID = objectID
    profile.name = name ?: ""
    profile.email = email ?: ""
    profile.sex = isMale ?: 0
    profile.balance = cash ?: 0
    profile.about = aboutMe ?: ""
    profile.city = city ?: ""
    // A null coordinate, or one whose conversion throws, becomes 0.0.
    profile.latitude = (try {
        cityLat?.toDouble() ?: 0.0
    } catch (e: Exception) {
        0.0
    })
    profile.longitude = (try {
        cityLng?.toDouble() ?: 0.0
    } catch (e: Exception) {
        0.0
    })
    val instance = Calendar.getInstance()
    // The birthday is in seconds, and multiplying by 1000 gives Calendar's milliseconds: 86400
    // becomes 86400000, one day after the epoch. A null birthday gives the epoch itself.
    instance.timeInMillis = (birthday ?: 0) * 1000
    profile.birthDate = instance
    // A null avatar yields an empty WebImage, not null.
    profile.webImage = avatar.toWebImage()
    profile.gallery = ArrayList<GalleryItemEntity>()
    // Each item is copied the same way toGallery copies it; a null gallery leaves the list empty.
    gallery?.let {
        it.forEach() { item ->
            profile.gallery.add(GalleryItemEntity().apply {
                setAlbumID(item.albumID)
                setCopyright(item.copyright)
                setDescription(item.description)
                setHash(item.hash)
                setID(item.ID)
                setTitle(item.title)
                setLastMod(item.last_mod)
                setTo(item.to)
                setMiniDescription(item.small_description)
                setType(GalleryItemEntity.TYPE.ITEM)
                setImage(WebImage().apply {
                    setHost(item.host)
                    setExtension(item.extension)
                    setDirName(item.dirname)
                    setFileName(item.filename)
                })
            })
        }
    }
    return profile
}

/**
 * The labelled receiver makes extension and host come from the Avatar rather than from the
 * WebImage being built.
 */
fun Avatar?.toWebImage(): WebImage {
    return if (this != null) {
        WebImage().apply {
            setDirName(dirname)
            setFileName(filename)
            setExtension(this@toWebImage.extension)
            setHost(this@toWebImage.host)
        }
    } else {
        WebImage()
    }
}

/**
 * A null list gives an empty list. Every item becomes an ITEM-typed entity whose image uses the
 * item's own address parts.
 */
fun List<GalleryItem>?.toGallery(): List<GalleryItemEntity> {
    return if (this != null) {
        val list = ArrayList<GalleryItemEntity>()
        forEach { item ->
            list.add(GalleryItemEntity().apply {
                setAlbumID(item.albumID)
                setCopyright(item.copyright)
                setDescription(item.description)
                setHash(item.hash)
                setID(item.ID)
                setTitle(item.title)
                setLastMod(item.last_mod)
                setTo(item.to)
                setMiniDescription(item.small_description)
                setType(GalleryItemEntity.TYPE.ITEM)
                setImage(WebImage().apply {
                    setHost(item.host)
                    setExtension(item.extension)
                    setDirName(item.dirname)
                    setFileName(item.filename)
                })
            })
        }
        list
    } else {
        ArrayList()
    }
}

/**
 * Any payload that is not a string becomes an empty string.
 */
fun Any.getStringMessage(): String {
    return if (this is String) this
    else ""
}

// File messages arrive either as already parsed JSON trees or as a raw JSON string
fun Any.getFileMessage(): List<FileData> {
    // Elements that are not LinkedTreeMap are skipped, and missing or non-string fields become
    // null.
    return if (this is ArrayList<*>) {
        val file = ArrayList<FileData>()
        forEach { map ->
            if (map is LinkedTreeMap<*, *>) file.add((map as Map<String, Any>).let { data ->
                FileData(
                    dirname = data["dirname"] as? String,
                    host = data["host"] as? String,
                    filename = data["filename"] as? String,
                    extension = data["extension"] as? String,
                    mimeType = data["mimeType"] as? String,
                    allowProtocol = data["allowProtocol"]?.getProtocols(),
                    preview = data["preview"]?.getFilePreview()
                )
            })
        }
        file
    } else if (this is String) {
        try {
            // The TypeToken keeps the element type, and malformed text gives an empty list.
            Gson().fromJson<List<FileData>>(this, object : TypeToken<List<FileData>>() {}.type)
        } catch (e: Exception) {
            ArrayList<FileData>()
        }
    } else {
        ArrayList<FileData>()
    }
}

/**
 * Reads the same fields as a file except a nested preview; anything that is not a map gives null.
 */
fun Any.getFilePreview(): FileData? {
    var data: FileData? = null
    this.let {
        if (it is LinkedTreeMap<*, *>) {
            (it as Map<String, Any>).apply {
                data = FileData(
                    dirname = get("dirname") as? String,
                    host = get("host") as? String,
                    filename = get("filename") as? String,
                    extension = get("extension") as? String,
                    mimeType = get("mimeType") as? String,
                    allowProtocol = get("allowProtocol")?.getProtocols()
                )
            }
        }
    }
    return data
}

/**
 * Keeps only the string entries, so [http, 5, https] gives [http, https]. A non-list gives null.
 */
fun Any.getProtocols(): MutableList<String>? {
    var list: ArrayList<String>? = null
    this.let {
        if (it is ArrayList<*>) {
            list = ArrayList()
            it.forEach { pro ->
                if (pro is String) list?.add(pro)
            }
        }
    }
    return list
}
