/*
 * Asks whether to clear a chat's history, using the block icon, a delete label and a cancel label.
 * The listener passed in decides what either button does.
 */
package by.zenvelia.uaround.ui.dialog.confirm;

import android.content.Context;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.interfaces.ConfirmDialogOptionSelected;

public class RemoveChatDialog extends ConfirmDialogPattern {

    public RemoveChatDialog(Context context, ConfirmDialogOptionSelected myResponseListener) {
        super(context,
                R.drawable.p_block,
                context.getString(R.string.question_clear_chat_history),
                context.getString(R.string.delete),
                context.getString(R.string.cancel),
                myResponseListener);
    }
}
