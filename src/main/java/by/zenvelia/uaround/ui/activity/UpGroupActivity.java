/*
 * Sells the up-in-search operation for the user's own group. A tap first reads the group from
 * ProfileHelper. If the group is still MINE_NOT_CREATED, only a toast is shown; otherwise an
 * UpGroupPurchase body for that group goes to makePayment. On success, the UP_GROUP_IN_SEARCH
 * operation value is passed to concatBalance and the screen closes. Codes 400 and 4200 open a
 * dialog offering to buy coins through VersionControllerKt.notEnoughCoins.
 */
package by.zenvelia.uaround.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.GroupEntity;
import by.zenvelia.uaround.entity.purchases.UpGroupPurchase;
import by.zenvelia.uaround.flawor.VersionControllerKt;
import by.zenvelia.uaround.interfaces.ConfirmDialogOptionSelected;
import by.zenvelia.uaround.task.Callback;
import by.zenvelia.uaround.task.ExceptionWrapper;
import by.zenvelia.uaround.task.responses.TransactionResponse;
import by.zenvelia.uaround.ui.activity.abstr.BaseActivity;
import by.zenvelia.uaround.ui.dialog.confirm.ConfirmDialogPattern;
import by.zenvelia.uaround.utils.Enums;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

public class UpGroupActivity extends BaseActivity {
    @Inject
    protected ProfileHelper profileHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_up_group);

        findViewById(R.id.anket_up).setOnClickListener(view -> {
            try {
                // The group is read again on every tap, so a group created while the screen is
                // open is picked up on the next click.
                GroupEntity groupEntity = profileHelper.getMyGroup();
                // A user without a created group gets a toast and no payment is attempted.
                if (groupEntity.getGroupType() == Enums.GROUP_TYPE.MINE_NOT_CREATED) {
                    Toast.makeText(this, getString(R.string.you_have_no_group), Toast.LENGTH_LONG).show();
                } else {
                    profileHelper.makePayment(
                            new UpGroupPurchase(groupEntity).getBody(),
                            new Callback<TransactionResponse>() {
                                @Override
                                public void onSuccess(TransactionResponse data) {
                                    // If updating the local balance fails, relogin is called, but
                                    // finish below still runs, so the screen closes either way.
                                    try {
                                        profileHelper.concatBalance(Enums.OPERATION.UP_GROUP_IN_SEARCH.value);
                                    } catch (Exception e) {
                                        relogin();
                                    }
                                    finish();
                                }

                                @Override
                                public void onError(ExceptionWrapper wrapper) {
                                    // Only codes 400 and 4200 open the dialog; any other error
                                    // leaves the screen open silently.
                                    if (wrapper.getCode() == 400 || wrapper.getCode() == 4200) {
                                        new ConfirmDialogPattern(getContext(), getString(R.string.need_coins_desc), getString(R.string.buy), getString(R.string.cancel), new ConfirmDialogOptionSelected() {
                                            @Override
                                            public void onConfirm(Object... params) {
                                                VersionControllerKt.notEnoughCoins(UpGroupActivity.this);
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        }).show();
                                    }
                                }
                            }
                    );
                }
            } catch (Exception e) {
                // Any exception here, such as getMyGroup failing or the request failing to start,
                // leads to relogin instead of only being printed.
                relogin();
            }
        });
    }
}
