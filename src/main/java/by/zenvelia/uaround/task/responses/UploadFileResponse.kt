/*
 * Holds a nullable list of FileData entries.
 */
package by.zenvelia.uaround.task.responses

import by.zenvelia.uaround.db.beans.FileData

class UploadFileResponse : BaseResponse() {
    var files: List<FileData>? = null
}
