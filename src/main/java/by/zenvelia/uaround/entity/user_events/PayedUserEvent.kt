/*
 * Decides a paid user event once, while the object is being built. If the condition holds, the
 * success callback runs at once. Otherwise a confirm dialog asks about the paid operation, and the
 * fail callback runs only if the user confirms.
 */
package by.zenvelia.uaround.entity.user_events

import android.content.Context
import by.zenvelia.uaround.R
import by.zenvelia.uaround.interfaces.ConfirmDialogOptionSelected
import by.zenvelia.uaround.ui.dialog.confirm.ConfirmDialogPattern

open class PayedUserEvent(val context: Context,
                          val objectID: String,
                          predicateCondition: () -> Boolean,
                          predicateSuccess: () -> Unit,
                          val predicateFail: () -> Unit) {

    /**
     * Runs in the constructor, so subclasses need no extra call: building the object is what
     * triggers the check and either callback.
     */
    init {
        if (predicateCondition()) {
            predicateSuccess()
        } else {
            onFailure()
        }
    }

    private fun onFailure() {
        ConfirmDialogPattern(context, context.getString(R.string.paid_operation),
                context.getString(R.string.yes),
                context.getString(R.string.cancel),
                object : ConfirmDialogOptionSelected {
                    override fun onConfirm(vararg obj: Any) {
                        predicateFail()
                    }

                    // Cancelling runs neither callback, so the action is simply dropped.
                    override fun onCancel() {}
                }).show()
    }
}
