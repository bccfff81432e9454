/*
 * Settings row that, when tapped, shows a single-choice dialog offering to take a wallpaper photo
 * or pick one from the gallery. It then hands the choice to the hosting activity with a request
 * code that tells the two results apart.
 */
package by.zenvelia.uaround.view.settings

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import by.zenvelia.uaround.R
import by.zenvelia.uaround.ui.activity.abstr.BaseActivity
import by.zenvelia.uaround.utils.Constants
import by.zenvelia.uaround.view.settings.abstr.RowText

class RWallpapersPhoto(context: Context, attrs: AttributeSet?) : RowText(context, attrs) {

    fun showWallpaperAttachmentDialog() {
        val builder = AlertDialog.Builder(this.context)
        val arrayAdapter = ArrayAdapter<String>(this.context, android.R.layout.select_dialog_singlechoice)
        arrayAdapter.add(this.context.getString(R.string.do_photo))
        arrayAdapter.add(this.context.getString(R.string.choose_photo))
        builder.setNegativeButton(this.context.getString(R.string.dissmiss)) { di, _ -> di.dismiss() }
        // Item positions follow the order of the add calls above: 0 is the camera entry and 1 is
        // the gallery entry. Reordering the adds changes what each tap does, and both branches
        // need a BaseActivity context.
        builder.setAdapter(arrayAdapter) { di, which ->
            when (which) {
                0 -> {
                    (this@RWallpapersPhoto.context as BaseActivity).attachCameraPhoto(Constants.ATTACH_WALLPAPER_PHOTO_FROM_CAMERA)
                }
                1 -> {
                    (this@RWallpapersPhoto.context as BaseActivity).attachGalleryPhoto(Constants.ATTACH_WALLPAPER_PHOTO_FROM_GALLERY)
                }
                else -> {
                    di.cancel()
                }
            }
        }
        builder.show()
    }

    override fun onClick(v: View) {
        this.showWallpaperAttachmentDialog()
    }

    override fun initText(): Int {
        return R.string.text_photo
    }

}
