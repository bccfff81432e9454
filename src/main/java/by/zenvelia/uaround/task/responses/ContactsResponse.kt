/*
 * Maps string keys to UAUser contacts; null until something assigns it.
 */
package by.zenvelia.uaround.task.responses

import by.zenvelia.uaround.db.beans.UAUser

class ContactsResponse : BaseResponse() {
    var contacts: Map<String, UAUser>? = null
}
