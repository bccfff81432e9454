/*
 * Settings row labelled with the block-users string. A tap starts the blacklist activity from the
 * view's own context.
 */
package by.zenvelia.uaround.view.settings

import android.content.Context
import android.util.AttributeSet
import android.view.View
import by.zenvelia.uaround.R
import by.zenvelia.uaround.ui.activity.BlackListActivity
import by.zenvelia.uaround.view.settings.abstr.RowText

class RBlackList(context: Context, attrs: AttributeSet?) : RowText(context, attrs) {

    override fun onClick(v: View) {
        BlackListActivity.startActivity(context)
    }

    override fun initText(): Int {
        return R.string.block_users
    }

}
