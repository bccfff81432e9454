package by.zenvelia.uaround.db.beans

/**
 * Only last_mod and to have defaults.
 */
data class GalleryItem(

    var ID: Int,

    var albumID: String?,

    var title: String?,

    var small_description: String,

    var description: String,

    var last_mod: Int = 0,

    var copyright: String?,

    var hash: String?,

    var to: String? = null,

    var host: String?,

    var filename: String?,

    var extension: String?,

    var dirname: String?
)
