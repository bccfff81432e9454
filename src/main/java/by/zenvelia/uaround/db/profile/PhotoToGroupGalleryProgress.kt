/*
 * Writes upload progress to the optional dialog, truncating the Float toward zero, so 12.3 shows
 * as 12.
 */
package by.zenvelia.uaround.db.profile

import android.app.ProgressDialog

internal class PhotoToGroupGalleryProgress (private val progressDialog: ProgressDialog?) : (Float) -> Unit {
    override fun invoke(progress: Float) {
        progressDialog?.progress = progress.toInt()
    }
}
