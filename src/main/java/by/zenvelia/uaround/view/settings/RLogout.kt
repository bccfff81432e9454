/*
 * Settings row for logging out. A tap opens a yes/no confirmation dialog, and only the confirm
 * choice runs the logout utility with the helper that the caller stored through setHelper.
 */
package by.zenvelia.uaround.view.settings

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import by.zenvelia.uaround.R
import by.zenvelia.uaround.db.profile.ProfileHelper
import by.zenvelia.uaround.interfaces.ConfirmDialogOptionSelected
import by.zenvelia.uaround.ui.dialog.confirm.ConfirmDialogPattern
import by.zenvelia.uaround.utils.Utils
import by.zenvelia.uaround.view.settings.abstr.RowText

class RLogout(context: Context, attrs: AttributeSet?) : RowText(context, attrs) {

    lateinit var profileHelper: ProfileHelper

    override fun onClick(v: View) {
        ConfirmDialogPattern(context, context.getString(R.string.unlogin_dialog_body),
            context.getString(R.string.yes), context.getString(R.string.no),
            object : ConfirmDialogOptionSelected {
                override fun onConfirm(vararg obj: Any?) {
                    // The helper is lateinit, so if setHelper was never called, confirming does
                    // nothing instead of throwing.
                    if (this@RLogout::profileHelper.isInitialized) {
                        // This cast requires the row to sit inside an Activity context.
                        Utils.logout(context as Activity, profileHelper)
                    }
                }

                override fun onCancel() {}
            }).show()
    }

    fun setHelper(profileHelper: ProfileHelper) {
        this.profileHelper = profileHelper
    }

    override fun initText(): Int {
        return R.string.exit
    }

}
