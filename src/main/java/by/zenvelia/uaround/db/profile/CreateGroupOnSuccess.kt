/*
 * Turns a CreateGroupResponse callback into a success lambda that passes each response straight to
 * callback.onSuccess.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.responses.CreateGroupResponse

internal class CreateGroupOnSuccess(private val callback: Callback<CreateGroupResponse>) : (CreateGroupResponse) -> Unit {

    override fun invoke(it: CreateGroupResponse) {
        callback.onSuccess(it)
    }
}
