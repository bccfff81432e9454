/*
 * Copies upload progress into the optional dialog, dropping the fraction, so 42.9 shows as 42.
 */
package by.zenvelia.uaround.db.profile

import android.app.ProgressDialog

internal class PostFileDialogProgressHandler(private val progressDialog: ProgressDialog?) : Function1<Float, Unit> {
    override fun invoke(f: Float) {
        progressDialog?.progress = f.toInt()
    }
}
