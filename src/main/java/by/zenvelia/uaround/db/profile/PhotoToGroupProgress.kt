/*
 * Updates the optional dialog's progress with the Float cut to an Int, so 50.9 shows as 50.
 */
package by.zenvelia.uaround.db.profile

import android.app.ProgressDialog

internal class PhotoToGroupProgress (private val progressDialog: ProgressDialog?) : (Float) -> Unit {
    override fun invoke(progress: Float) {
        progressDialog?.progress = progress.toInt()
    }
}
