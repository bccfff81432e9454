package by.zenvelia.uaround.task.responses

import by.zenvelia.uaround.db.beans.Avatar

/**
 * Every setter is private, so outside code only reads these fields. Each one stays null unless
 * filled.
 */
class UploadResponse : BaseResponse() {
    var ID: Int? = null
        private set
    var albumID: Int? = null
        private set
    var avatar: Avatar? = null
        private set
    var background: Avatar? = null
        private set
    var copyright: String? = null
        private set
    var description: String? = null
        private set
    var dirname: String? = null
        private set
    var extension: String? = null
        private set
    var filename: String? = null
        private set
    var hash: String? = null
        private set
    var host: String? = null
        private set
    var last_mod: Int? = null
        private set
    var mime: String? = null
        private set
    var small_description: String? = null
        private set
    var title: String? = null
        private set
    var to: String? = null
        private set
}
