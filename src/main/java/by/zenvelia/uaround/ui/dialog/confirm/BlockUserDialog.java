/*
 * Asks the user to confirm blocking one user. On confirm it sends a ban request through the
 * profile helper and reports the result to the caller's action as a Boolean. The cancel button
 * only closes the dialog, because the base dialog dismisses itself after either button.
 */
package by.zenvelia.uaround.ui.dialog.confirm;

import android.content.Context;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.interfaces.ConfirmDialogOptionSelected;
import by.zenvelia.uaround.interfaces.IAction;
import by.zenvelia.uaround.task.Callback;
import by.zenvelia.uaround.task.ExceptionWrapper;
import by.zenvelia.uaround.task.requests.BanRequest;
import by.zenvelia.uaround.task.responses.BaseResponse;

public class BlockUserDialog extends ConfirmDialogPattern {

    public BlockUserDialog(Context context, ProfileHelper profileHelper, String userID, IAction<Boolean> onUserBlocked) {
        super(context,
                R.drawable.p_block,
                context.getString(R.string.block_user_desc),
                context.getString(R.string.block2),
                context.getString(R.string.cancel),
                new ConfirmDialogOptionSelected() {

                    @Override
                    public void onConfirm(Object... args) {
                        try {
                            // The request carries the constant 1 and the target id. The helper's
                            // callback reports success as true and an error as false.
                            profileHelper.insertToBanList(new BanRequest(1, userID), new Callback<BaseResponse>() {
                                @Override
                                public void onSuccess(BaseResponse response) {
                                    onUserBlocked.response(true);
                                }

                                @Override
                                public void onError(ExceptionWrapper e) {
                                    onUserBlocked.response(false);
                                }
                            });
                        } catch (Exception e) {
                            // An exception thrown while starting the request is only printed, so
                            // onUserBlocked gets no call in that case.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }
}
