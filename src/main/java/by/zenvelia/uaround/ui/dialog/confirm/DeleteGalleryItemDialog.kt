/*
 * Builds a confirm dialog by passing the set_btn icon, the pick_action, edit and delete strings,
 * and the listener to ConfirmDialogPattern.
 */
package by.zenvelia.uaround.ui.dialog.confirm

import android.content.Context
import by.zenvelia.uaround.R
import by.zenvelia.uaround.interfaces.ConfirmDialogOptionSelected

class DeleteGalleryItemDialog(context: Context, listener: ConfirmDialogOptionSelected) :
    ConfirmDialogPattern(context,R.drawable.set_btn, context.getString(R.string.pick_action),context.getString(R.string.edit),context.getString(R.string.delete), listener)
