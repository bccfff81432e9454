/*
 * Routes the result of a social save. Status "OK" goes straight to callback.onSuccess. Any other
 * status, null included, is handed to helper.checkAuth together with a SaveBySocialRetryAction
 * built from this handler and the same response. callback is public so that the action can report
 * the failure through it.
 */
package by.zenvelia.uaround.db.profile

import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.responses.BaseResponse

internal class SaveBySocialResultHandler(private val helper: AppProfileHelper,
                                         private val name: String,
                                         private val day: Int,
                                         private val month: Int,
                                         private val year: Int,
                                         private val city: String,
                                         private val about: String,
                                         private val sex: Int,
                                         val callback: Callback<BaseResponse>) : (BaseResponse) -> Unit {
    override fun invoke(it: BaseResponse) {
        when (it.status) {
            "OK" -> callback.onSuccess(it)
            else -> helper.checkAuth(it, SaveBySocialRetryAction(this, it))
        }
    }
}
