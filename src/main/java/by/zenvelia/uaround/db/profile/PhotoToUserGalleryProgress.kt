/*
 * Puts upload progress into the optional dialog as an Int, dropping the fraction, so 88.6 shows as
 * 88.
 */
package by.zenvelia.uaround.db.profile

import android.app.ProgressDialog

internal class PhotoToUserGalleryProgress (private val progressDialog: ProgressDialog?) : (Float) -> Unit {
    override fun invoke(progress: Float) {
        progressDialog?.progress = progress.toInt()
    }
}
