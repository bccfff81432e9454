/*
 * Stand-in for the app's Instagram sign-in dialog (an OAuth web login to Instagram's service).
 * The sign-in service is not rebuilt here: show() reports the login as failed through onError,
 * so the registration screen shows its error and stays where it is.
 */
package by.zenvelia.uaround.utils.insta;

import android.app.Dialog;
import android.content.Context;

import by.zenvelia.uaround.interfaces.IRequestListener;

public class InstagramDialog extends Dialog {

    private IRequestListener listener;

    public InstagramDialog(Context context, IRequestListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void show() {
        listener.onError(new UnsupportedOperationException("Instagram sign-in is not available"));
    }
}
