/*
 * Confirmation dialog for spending coins. The message joins the cost text, the magnitude of
 * Enums.OPERATION.CRYPTO.value and the coin word with single spaces, and the caller's listener
 * handles both buttons.
 */
package by.zenvelia.uaround.ui.dialog.confirm;

import android.content.Context;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.interfaces.ConfirmDialogOptionSelected;
import by.zenvelia.uaround.utils.Enums;

public class CryptoBuyDialog extends ConfirmDialogPattern {

    public CryptoBuyDialog(Context context,ConfirmDialogOptionSelected ok) {
        super(context,
                R.drawable.p_coins,
                context.getString(R.string.sticker_cost_message)+" "+Math.abs(Enums.OPERATION.CRYPTO.value)+" "+context.getString(R.string.monet),
                context.getString(R.string.accept_offer),
                context.getString(R.string.cancel),
                ok);
    }
}
