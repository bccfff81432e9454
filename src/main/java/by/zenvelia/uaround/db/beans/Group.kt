/*
 * Mutable data holder for a group: text fields, author, avatar and background images, gallery
 * items and tags.
 */
package by.zenvelia.uaround.db.beans

/**
 * Only galleryID and follower default to 0; every other property must be passed, and gallery may
 * be null.
 */
data class Group(
    var ID: Int,
    var name: String?,
    var description: String?,
    var created: Int,
    var last_mod: Int,
    var avatar: Avatar,
    var background: Avatar,
    var website: String?,
    var phone: String?,
    var galleryID: Int = 0,
    var attr: String?,
    var follower: Int = 0,
    var author: User,
    var gallery: List<GalleryItem>?,
    var tags: ArrayList<String>
)
