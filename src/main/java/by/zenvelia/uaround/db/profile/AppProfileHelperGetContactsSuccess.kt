/*
 * Passes the ContactsResponse straight to the caller's callback as its success result, with no
 * checks or changes.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.responses.ContactsResponse

class AppProfileHelperGetContactsSuccess(
    val callback: Callback<ContactsResponse>
) : (ContactsResponse) -> Unit {
    override fun invoke(response: ContactsResponse) {
        callback.onSuccess(response)
    }
}
