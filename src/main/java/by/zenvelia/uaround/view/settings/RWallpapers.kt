/*
 * Settings row that opens the wallpapers library activity on tap. Its label is the resource id
 * that the base row reads from initText.
 */
package by.zenvelia.uaround.view.settings

import android.content.Context
import android.util.AttributeSet
import android.view.View
import by.zenvelia.uaround.R
import by.zenvelia.uaround.ui.activity.WallpapersLibraryActivity
import by.zenvelia.uaround.view.settings.abstr.RowText

class RWallpapers(context: Context, attrs: AttributeSet?) : RowText(context, attrs) {

    override fun onClick(v: View) {
        WallpapersLibraryActivity.startActivity(context)
    }

    override fun initText(): Int {
        return R.string.wallpapers_library
    }

}
