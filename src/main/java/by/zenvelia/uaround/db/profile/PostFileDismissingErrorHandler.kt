/*
 * On an upload error, closes the optional progress dialog first, then passes the error wrapper to
 * the callback's onError.
 */
package by.zenvelia.uaround.db.profile

import android.app.ProgressDialog
import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.ExceptionWrapper

internal class PostFileDismissingErrorHandler(private val progressDialog: ProgressDialog?, private val callback: Callback<*>) : Function1<ExceptionWrapper, Unit> {
    override fun invoke(it: ExceptionWrapper) {
        progressDialog?.dismiss()
        callback.onError(it)
    }
}
