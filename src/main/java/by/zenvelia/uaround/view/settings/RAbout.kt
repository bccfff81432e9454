/*
 * Settings row that opens the about screen when tapped. The base row shows the string resource
 * returned by initText as its label.
 */
package by.zenvelia.uaround.view.settings

import android.content.Context
import android.util.AttributeSet
import android.view.View
import by.zenvelia.uaround.R
import by.zenvelia.uaround.ui.activity.SettingsAboutActivity
import by.zenvelia.uaround.view.settings.abstr.RowText

class RAbout(context: Context, attrs: AttributeSet?) : RowText(context, attrs) {

    override fun onClick(v: View) {
        SettingsAboutActivity.startActivity(context)
    }

    override fun initText(): Int {
        return R.string.settings_about
    }

}
