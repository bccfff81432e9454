/*
 * Settings row labelled with the sound string. A tap starts the sound settings activity from the
 * view's context, and the base row handles the layout.
 */
package by.zenvelia.uaround.view.settings

import android.content.Context
import android.util.AttributeSet
import android.view.View
import by.zenvelia.uaround.R
import by.zenvelia.uaround.ui.activity.SettingsSoundActivity
import by.zenvelia.uaround.view.settings.abstr.RowText

class RSound(context: Context, attrs: AttributeSet?) : RowText(context, attrs) {

    override fun onClick(v: View) {
        SettingsSoundActivity.startActivity(context)
    }

    override fun initText(): Int {
        return R.string.sound
    }

}
