/*
 * Holds a nullable list of GroupComment items on top of BaseResponse.
 */
package by.zenvelia.uaround.task.responses

import by.zenvelia.uaround.db.beans.GroupComment

class GroupCommentsResponse : BaseResponse() {
    var comments: List<GroupComment>? = null
}
