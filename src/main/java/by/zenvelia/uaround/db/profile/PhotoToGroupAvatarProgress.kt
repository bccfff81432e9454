/*
 * Sets the optional dialog's progress to the Float truncated to an Int, so 7.8 shows as 7.
 */
package by.zenvelia.uaround.db.profile

import android.app.ProgressDialog

internal class PhotoToGroupAvatarProgress (private val progressDialog: ProgressDialog?) : (Float) -> Unit {
    override fun invoke(progress: Float) {
        progressDialog?.progress = progress.toInt()
    }
}
