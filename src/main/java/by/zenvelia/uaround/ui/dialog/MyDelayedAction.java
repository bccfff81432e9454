/*
 * Shows a spinner dialog that loads one user by profile ID through ProfileHelper as soon as it is
 * created. On success the first user returned goes to the action and the dialog closes. On error
 * the message is swapped for a check-connection hint, sent through a handler that holds the dialog
 * only weakly. The stopped flag, set in onStop, stops a late success from reaching the action.
 */
package by.zenvelia.uaround.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.db.beans.User;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.interfaces.IAction;
import by.zenvelia.uaround.task.Callback;
import by.zenvelia.uaround.task.ExceptionWrapper;
import by.zenvelia.uaround.task.responses.UserResponse;

import java.lang.ref.WeakReference;

public class MyDelayedAction extends ProgressDialog {

    /**
     * Set in onStop and checked only on success, so a late error still updates the message.
     */
    private boolean stopped;
    private DelayedHandler handler;
    private String profileID;
    private ProfileHelper profileHelper;
    private IAction<User> action;

    /**
     * Leaves the helper, ID and action unset, but onCreate reads them, so loading needs the
     * four-argument constructor.
     */
    public MyDelayedAction(Context context) {
        super(context);
    }

    public MyDelayedAction(Context context, ProfileHelper profileHelper, String profileID, IAction<User> action) {
        this(context);
        this.profileID = profileID;
        this.action = action;
        this.profileHelper = profileHelper;
        // The handler is bound to the looper of the thread that builds the dialog, so error
        // messages are applied on that thread.
        handler = new DelayedHandler(this);
        stopped = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setMessage(getContext().getString(R.string.wait));

        profileHelper.getUser(profileID, new Callback<UserResponse>() {

            @Override
            public void onSuccess(UserResponse response) {
                if (stopped) return;
                // A null or empty user list does nothing, and the dialog keeps showing the wait
                // message.
                if (response.getUsers() != null && response.getUsers().getData() != null && response.getUsers().getData().size() > 0) {
                    User user = response.getUsers().getData().get(0);
                    action.response(user);
                    dismiss();
                }
            }

            @Override
            public void onError(ExceptionWrapper e) {
                // The new message goes through the handler, so setMessage runs on the handler's
                // thread whichever thread delivers the error.
                Message message = new Message();
                message.obj = getContext().getString(R.string.check_inet_and_try_later);
                handler.sendMessage(message);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    private static class DelayedHandler extends Handler {

        /**
         * Held weakly so a queued message does not keep a closed dialog alive.
         */
        private WeakReference<MyDelayedAction> reference;

        DelayedHandler(MyDelayedAction myDelayedAction) {
            reference = new WeakReference<>(myDelayedAction);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the dialog has already been collected, the message is dropped.
            MyDelayedAction dialog = reference != null ? reference.get() : null;
            if (dialog != null) {
                dialog.setMessage((String) msg.obj);
            }
        }
    }
}
