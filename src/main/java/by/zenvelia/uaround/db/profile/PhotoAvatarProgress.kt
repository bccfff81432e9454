/*
 * Shows upload progress in the optional dialog, truncating the Float toward zero, so 42.9 displays
 * as 42.
 */
package by.zenvelia.uaround.db.profile

import android.app.ProgressDialog

internal class PhotoAvatarProgress (private val progressDialog: ProgressDialog?) : (Float) -> Unit {
    override fun invoke(progress: Float) {
        progressDialog?.progress = progress.toInt()
    }
}
