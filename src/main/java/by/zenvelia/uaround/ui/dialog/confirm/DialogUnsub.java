/*
 * Confirmation dialog for unsubscribing. It only supplies the delete-chat icon, the unsubscribe
 * text and accept and cancel labels, and leaves both button actions to the caller's listener.
 */
package by.zenvelia.uaround.ui.dialog.confirm;

import android.content.Context;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.interfaces.ConfirmDialogOptionSelected;

public class DialogUnsub extends ConfirmDialogPattern {

    public DialogUnsub(Context context, ConfirmDialogOptionSelected ok) {
        super(context,
                R.drawable.p_del_chat,
                context.getString(R.string.unsubscribe_dialog_text),
                context.getString(R.string.accept_offer),
                context.getString(R.string.cancel),
                ok);
    }
}
