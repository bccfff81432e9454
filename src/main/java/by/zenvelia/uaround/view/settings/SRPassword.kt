/*
 * Switch row that shows whether a password is stored; it starts on exactly when the stored
 * password is non-null.
 */
package by.zenvelia.uaround.view.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import by.zenvelia.uaround.R
import by.zenvelia.uaround.ui.activity.CryptoPasswordActivity
import by.zenvelia.uaround.utils.SharedPreference
import by.zenvelia.uaround.view.settings.abstr.RowSwitch

class SRPassword(context: Context, attrs: AttributeSet?) : RowSwitch(context, attrs) {

    override fun initSwitcherValue(): Boolean {
        return SharedPreference.getInstance().password != null
    }

    /**
     * Turning the switch on only opens the password activity with a set-mode string and leaves
     * storing to that screen. Turning it off clears the stored password at once.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            CryptoPasswordActivity.startActivity(context, "set_PASSWORD")
        } else {
            SharedPreference.getInstance().password = null
        }
    }

    override fun initDescriptionRes(): Int {
        return R.string.password
    }

}
