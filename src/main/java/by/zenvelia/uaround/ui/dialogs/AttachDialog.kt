/*
 * Extends the group attachment picker with four more options: location, gift, referral and money
 * transfer. It supplies its own three layouts, which the base onCreate and onClick load through
 * the overridden getters, and wires its extra icons once the base has set the content view. Each
 * click first goes through the base handler. This handler then matches the view against the four
 * extra icons, reports the matching OPTION and dismisses the dialog.
 */
package by.zenvelia.uaround.ui.dialogs

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import by.zenvelia.uaround.R
import by.zenvelia.uaround.interfaces.IOnOptionClick
import by.zenvelia.uaround.utils.Enums.OPTION

class AttachDialog(ctx: Context, mIOnOptionClick: IOnOptionClick):AttachGroupsDialog(ctx,mIOnOptionClick), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        // super must run first because it calls setContentView; before that, the findViewById
        // calls below would return null.
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.mLocation).setOnClickListener(this)
        findViewById<ImageView>(R.id.mPresent).setOnClickListener(this)
        findViewById<ImageView>(R.id.mAgent).setOnClickListener(this)
        findViewById<ImageView>(R.id.mCoin).setOnClickListener(this)
    }

    /**
     * The base onCreate and onClick load these layouts, so each layout must contain every id that
     * either class looks up, including root and mContactDesc.
     */
    override fun getLayoutRes(): Int = R.layout.dialog_attachment_layout
    override fun getLayoutResPhoto(): Int = R.layout.dialog_attachment_layout_animated_photo
    override fun getLayoutResVideo(): Int = R.layout.dialog_attachment_layout_animated_video

    override fun onClick(v: View?) {
        // The base handler runs first. A view the base handles matches none of the cases below,
        // and a view that matches neither set does nothing.
        super.onClick(v)

        when (v) {
            findViewById<ImageView>(R.id.mLocation) -> {
                mIOnOptionClick.onOptionClick(OPTION.GEO)
                dismiss()
            }
            findViewById<ImageView>(R.id.mPresent) -> {
                mIOnOptionClick.onOptionClick(OPTION.GIFT)
                dismiss()
            }
            findViewById<ImageView>(R.id.mAgent) -> {
                mIOnOptionClick.onOptionClick(OPTION.REFERRAL)
                dismiss()
            }
            findViewById<ImageView>(R.id.mCoin) -> {
                mIOnOptionClick.onOptionClick(OPTION.MONEY_TRANSFER)
                dismiss()
            }
        }
    }
}
