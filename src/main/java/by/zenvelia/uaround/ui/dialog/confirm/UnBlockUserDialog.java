/*
 * Confirmation dialog for unblocking a user, with the block icon and unblock text and labels. It
 * sends no request itself and leaves both actions to the caller's listener.
 */
package by.zenvelia.uaround.ui.dialog.confirm;

import android.content.Context;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.interfaces.ConfirmDialogOptionSelected;

public class UnBlockUserDialog extends ConfirmDialogPattern {

    public UnBlockUserDialog(Context context, ConfirmDialogOptionSelected myResponseListener) {
        super(context,
                R.drawable.p_block,
                context.getString(R.string.unblock_desc),
                context.getString(R.string.unblock),
                context.getString(R.string.cancel),
                myResponseListener);
    }
}
