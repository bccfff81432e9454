/*
 * A settings row switch backed by SharedPreference's auto-load-wifi flag. Turning it on first asks
 * the hosting activity for storage permission. The flag is saved only when access is granted, and
 * a denial turns the switch back off and stores false. Turning it off saves at once, with no
 * permission request.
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

class SRSavePhotos(context: Context, attrs: AttributeSet?) : RowSwitch(context, attrs) {

    override fun initDescriptionRes() = R.string.save_photo_album

    override fun initSwitcherValue() = SharedPreference.getInstance().isAutoLoadWifi()

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            // This cast throws if the row is inflated in a context that is not a BaseActivity.
            val baseActivity = context as BaseActivity

            baseActivity.requestPermissionIfNeeded(Constants.ACCESS_STORAGE,
                Constants.PERMISSION_STORAGE, object : IOnPermission {

                    override fun onAccess() {
                        SharedPreference.getInstance().setAutoLoadWifi(isChecked)
                    }

                    override fun onDenied() {
                        // Keeps the visible switch matching the false value stored on the next
                        // line.
                        switcher.isChecked = false
                        SharedPreference.getInstance().setAutoLoadWifi(false)
                    }
                })
        } else
            SharedPreference.getInstance().setAutoLoadWifi(isChecked)
    }
}
