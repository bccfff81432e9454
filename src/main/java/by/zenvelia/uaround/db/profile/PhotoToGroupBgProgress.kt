/*
 * Copies upload progress into the optional dialog as an Int, discarding the fraction, so 63.5
 * becomes 63.
 */
package by.zenvelia.uaround.db.profile

import android.app.ProgressDialog

internal class PhotoToGroupBgProgress (private val progressDialog: ProgressDialog?) : (Float) -> Unit {
    override fun invoke(progress: Float) {
        progressDialog?.progress = progress.toInt()
    }
}
