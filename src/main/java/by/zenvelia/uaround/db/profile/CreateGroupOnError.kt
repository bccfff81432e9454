/*
 * Turns a CreateGroupResponse callback into an error lambda that passes each ExceptionWrapper
 * straight to callback.onError.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.ExceptionWrapper
import by.zenvelia.uaround.task.responses.CreateGroupResponse

internal class CreateGroupOnError(private val callback: Callback<CreateGroupResponse>) : (ExceptionWrapper) -> Unit {

    override fun invoke(it: ExceptionWrapper) {
        callback.onError(it)
    }
}
