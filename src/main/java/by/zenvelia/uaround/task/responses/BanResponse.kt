/*
 * Holds a nullable list of User items and a found_rows count.
 */
package by.zenvelia.uaround.task.responses

import by.zenvelia.uaround.db.beans.User

class BanResponse : BaseResponse() {
    var data: List<User>? = null
    var found_rows: Int? = null
}
