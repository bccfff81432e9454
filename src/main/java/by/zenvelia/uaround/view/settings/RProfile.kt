/*
 * Settings row that shows the edit-profile fragment inside the current activity instead of opening
 * a new one.
 */
package by.zenvelia.uaround.view.settings

import android.content.Context
import android.util.AttributeSet
import android.view.View
import by.zenvelia.uaround.R
import by.zenvelia.uaround.ui.activity.MainActivity
import by.zenvelia.uaround.ui.fragment.EditProfileFragment
import by.zenvelia.uaround.view.settings.abstr.RowText

class RProfile(context: Context, attrs: AttributeSet?) : RowText(context, attrs) {

    /**
     * Because of the cast, this row works only when MainActivity hosts it directly; any other
     * context throws a ClassCastException on tap.
     */
    override fun onClick(v: View) {
        (context as MainActivity).showFragment(EditProfileFragment::class.java)
    }

    override fun initText(): Int {
        return R.string.profile
    }

}
