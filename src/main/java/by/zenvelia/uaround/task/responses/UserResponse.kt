/*
 * Holds one nullable Data value under the name users.
 */
package by.zenvelia.uaround.task.responses

import by.zenvelia.uaround.db.beans.Data

class UserResponse : BaseResponse() {
    var users: Data? = null
}
