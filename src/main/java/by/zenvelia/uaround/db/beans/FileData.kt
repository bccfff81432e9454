/*
 * Holds a file's name parts, MIME type, URL, code, size, date and host, all nullable and
 * defaulting to null.
 */
package by.zenvelia.uaround.db.beans

/**
 * preview nests another FileData of the same shape.
 */
data class FileData(

    var file: String? = null,

    var filename: String? = null,

    var dirname: String? = null,

    var extension: String? = null,

    var mimeType: String? = null,

    var url: String? = null,

    var code: Int? = null,

    var filesize: Long? = null,

    var date: Long? = null,

    var host: String? = null,

    var preview: FileData? = null,

    var allowProtocol: MutableList<String>? = null

)
