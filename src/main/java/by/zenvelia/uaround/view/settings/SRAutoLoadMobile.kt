/*
 * Switch row for the mobile-data auto-load preference, stored in the shared preference singleton.
 * Turning it on first goes through the activity's storage permission request, while turning it off
 * saves the value at once.
 */
package by.zenvelia.uaround.view.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import by.zenvelia.uaround.R
import by.zenvelia.uaround.interfaces.IOnPermission
import by.zenvelia.uaround.ui.activity.abstr.BaseActivity
import by.zenvelia.uaround.utils.Constants
import by.zenvelia.uaround.utils.SharedPreference
import by.zenvelia.uaround.view.settings.abstr.RowSwitch

class SRAutoLoadMobile(context: Context, attrs: AttributeSet?) : RowSwitch(context, attrs) {

    override fun initSwitcherValue(): Boolean {
        return SharedPreference.getInstance().isAutoLoadMobile
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Enabling is saved only after permission is granted. A denial flips the switch back off
        // and stores false, so the view and the preference agree.
        if (isChecked) {
            (context as BaseActivity).requestPermissionIfNeeded(Constants.ACCESS_STORAGE, Constants.PERMISSION_STORAGE, object :
                IOnPermission {
                override fun onAccess() {
                    SharedPreference.getInstance().isAutoLoadMobile = isChecked
                }

                override fun onDenied() {
                    getSwitcher().isChecked = false
                    SharedPreference.getInstance().isAutoLoadMobile = false
                }
            })
        } else {
            SharedPreference.getInstance().isAutoLoadMobile = isChecked
        }
    }

    override fun initDescriptionRes(): Int {
        return R.string.autodownload_gsm_data
    }

}
