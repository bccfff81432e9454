/*
 * Holds one nullable Group value on top of BaseResponse.
 */
package by.zenvelia.uaround.task.responses

import by.zenvelia.uaround.db.beans.Group

class GroupResponse : BaseResponse() {
    var data: Group? = null
}
