/*
 * Holds the parts of an image address and joins them into an https URL, optionally with a resize
 * segment.
 */
package by.zenvelia.uaround.db.beans

import by.zenvelia.uaround.UaroundApplication
import by.zenvelia.uaround.entity.WebImage
import by.zenvelia.uaround.utils.Enums

data class Avatar(
    var host: String?,
    var filename: String?,
    var extension: String?,
    var dirname: String?
) {

    fun getUrl(): String = "https://$host/${dirname}$filename.$extension"

    fun getUrl(resize_value: WebImage.RESIZE_VALUE): String {
        if (this.isEmpty()) {
            return host ?: ""
        } else {
            val url = "https://$host/${resize_value.resizeValue}${dirname}$filename.$extension"
            UaroundApplication.LOG(Enums.LOG_TYPE.IMAGE_SERVICE, "resize", url)
            return url
        }
    }

    /**
     * True only when all four parts are non-null and empty; any null part makes it false.
     */
    fun isEmpty(): Boolean {
        return host?.isEmpty() == true && dirname?.isEmpty() == true && filename?.isEmpty() == true && extension?.isEmpty() == true
    }

}
