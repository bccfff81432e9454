/*
 * Shows a transparent, title-less attachment picker. Its click handler either swaps the layout
 * between base, photo and video variants or reports the chosen OPTION to the listener and
 * dismisses. The layout ids come from three open getters, so a subclass can replace every layout
 * without changing the wiring. onCreate has to set the content view before any lookup, and onClick
 * looks each view up again on every call and compares it by identity.
 */
package by.zenvelia.uaround.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import by.zenvelia.uaround.BuildConfig
import by.zenvelia.uaround.R
import by.zenvelia.uaround.interfaces.IOnOptionClick
import by.zenvelia.uaround.utils.Enums.OPTION
import by.zenvelia.uaround.utils.animateLayout
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

open class AttachGroupsDialog(
    ctx: Context, protected val mIOnOptionClick: IOnOptionClick
) :
    Dialog(ctx), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background means only the layout's own shapes are visible around
        // the content.
        window!!.setBackgroundDrawableResource(android.R.color.transparent)

        setContentView(getLayoutRes())

        findViewById<ImageView>(R.id.mPhoto).setOnClickListener(this)
        findViewById<ImageView>(R.id.mVideo).setOnClickListener(this)
        findViewById<ImageView>(R.id.mFile).setOnClickListener(this)
        findViewById<ImageView>(R.id.mContact).setOnClickListener(this)
        findViewById<ImageView>(R.id.mPhotoFromCamera).setOnClickListener(this)
        findViewById<ImageView>(R.id.mPhotoFromGallery).setOnClickListener(this)
        findViewById<ImageView>(R.id.mVideoFromCamera).setOnClickListener(this)
        findViewById<ImageView>(R.id.mVideoFromGallery).setOnClickListener(this)
        findViewById<ImageView>(R.id.mClose).setOnClickListener(this)

        // Contacts are enabled by default, and only the dating build lets the enable_contacts
        // remote config flag decide.
        var isContactEnable = true
        if (BuildConfig.IS_DATING) {
            isContactEnable = Firebase.remoteConfig.getBoolean("enable_contacts")
        }

        // INVISIBLE keeps the space taken by the icon and its caption, so the other options do not
        // shift when contacts are off.
        findViewById<ImageView>(R.id.mContact).visibility =
            if (isContactEnable) View.VISIBLE else View.INVISIBLE
        findViewById<TextView>(R.id.mContactDesc).visibility =
            if (isContactEnable) View.VISIBLE else View.INVISIBLE
    }

    override fun onClick(v: View?) {
        // Photo and video animate the root into their sub-layouts, and close animates it back to
        // the base layout. Every other option reports its OPTION and dismisses the dialog.
        when (v) {
            findViewById<ImageView>(R.id.mPhoto) -> {
                context.animateLayout(findViewById(R.id.root), getLayoutResPhoto())
            }
            findViewById<ImageView>(R.id.mVideo) -> {
                context.animateLayout(findViewById(R.id.root), getLayoutResVideo())
            }
            findViewById<ImageView>(R.id.mClose) -> {
                context.animateLayout(findViewById(R.id.root), getLayoutRes())
            }
            findViewById<ImageView>(R.id.mFile) -> {
                mIOnOptionClick.onOptionClick(OPTION.FILE)
                dismiss()
            }
            findViewById<ImageView>(R.id.mContact) -> {
                mIOnOptionClick.onOptionClick(OPTION.CONTACT)
                dismiss()
            }
            findViewById<ImageView>(R.id.mPhotoFromCamera) -> {
                mIOnOptionClick.onOptionClick(OPTION.PHOTO_CAMERA)
                dismiss()
            }
            findViewById<ImageView>(R.id.mPhotoFromGallery) -> {
                mIOnOptionClick.onOptionClick(OPTION.PHOTO_GALLERY)
                dismiss()
            }
            findViewById<ImageView>(R.id.mVideoFromCamera) -> {
                mIOnOptionClick.onOptionClick(OPTION.VIDEO_CAMERA)
                dismiss()
            }
            findViewById<ImageView>(R.id.mVideoFromGallery) -> {
                mIOnOptionClick.onOptionClick(OPTION.VIDEO_GALLERY)
                dismiss()
            }
        }
    }

    /**
     * These are the defaults for the group picker; AttachDialog overrides all three.
     */
    open fun getLayoutRes(): Int = R.layout.dialog_attachment_group_layout
    open fun getLayoutResPhoto(): Int = R.layout.dialog_attachment_group_layout_animated_photo
    open fun getLayoutResVideo(): Int = R.layout.dialog_attachment_group_layout_animated_video

}
