/*
 * Password screen for a message encryption key that adds checks before the parent's validation. A
 * password shorter than 8 characters, or one with anything other than ASCII letters and digits,
 * gets a toast and never reaches super.validateFields. startActivityForKey starts it with the
 * action "messageKeySet" and the chat's objectID as an extra.
 */
package by.zenvelia.uaround.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import by.zenvelia.uaround.R;

public class MessageCryptoPasswordActivity extends CryptoPasswordActivity implements View.OnClickListener {

    @Override
    public void validateFields(String password, String repeat, IOnValidation validation) {
        // "abc" fails here; "abcdefg!" passes the length check but fails the pattern because of
        // "!".
        if (password.length() < 8) {
            Toast.makeText(getContext(), getString(R.string.password_too_short), Toast.LENGTH_LONG).show();
        } else
        if (!password.matches("[a-zA-Z0-9]*$")) {
            Toast.makeText(getContext(), getString(R.string.wrong_password_symbols), Toast.LENGTH_LONG).show();
        } else {
            super.validateFields(password, repeat, validation);
        }
    }

    public static void startActivityForKey(Context context, String objectID) {
        final Intent intent = new Intent(context, MessageCryptoPasswordActivity.class);
        intent.setAction("messageKeySet");
        intent.putExtra("objectID", objectID);
        context.startActivity(intent);
    }
}
