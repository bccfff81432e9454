/*
 * Shows one contact passed in the intent and offers actions on it: phone call, paid in-app chat,
 * paid in-app call, opening the profile and sending an invite. onCreate fills the header and picks
 * which buttons are visible and clickable, based on the invite text and on whether the contact is
 * a plain phone contact. onClick routes taps to those actions. The chat and call actions give
 * PayedEventChat or PayedEventCall two callbacks: one acts at once, and one charges through
 * makePayment first. Unregistering from the event bus is done in onPause.
 */
package by.zenvelia.uaround.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.db.DBHelper;
import by.zenvelia.uaround.db.profile.EmptyProfileException;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.MessageUAround;
import by.zenvelia.uaround.entity.contacts.UAContact;
import by.zenvelia.uaround.entity.eventbus.PushParser;
import by.zenvelia.uaround.entity.purchases.CallPurchase;
import by.zenvelia.uaround.entity.user_events.PayedEventCall;
import by.zenvelia.uaround.entity.user_events.PayedEventChat;
import by.zenvelia.uaround.flawor.VersionControllerKt;
import by.zenvelia.uaround.interfaces.ConfirmDialogOptionSelected;
import by.zenvelia.uaround.services.WssManager;
import by.zenvelia.uaround.task.Callback;
import by.zenvelia.uaround.task.ExceptionWrapper;
import by.zenvelia.uaround.task.responses.TransactionResponse;
import by.zenvelia.uaround.ui.activity.abstr.BaseActivity;
import by.zenvelia.uaround.ui.adapter.chat.ChatHoldersKt;
import by.zenvelia.uaround.ui.dialog.confirm.ConfirmDialogPattern;
import by.zenvelia.uaround.utils.Enums;
import by.zenvelia.uaround.utils.KotlinUtilsKt;
import by.zenvelia.uaround.view.toolbars.MyDefaultToolbar;

import com.bumptech.glide.Glide;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

public class ContactActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set from the contact extra in onCreate. Every click handler reads it, and it is non-null
     * whenever listeners are attached.
     */
    UAContact contact;
    @Inject
    ProfileHelper profileHelper;
    /**
     * Holds the invite text. startActivity replaces null with a default string, so it is set when
     * the screen is launched through that method.
     */
    private String inviteMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        AndroidInjection.inject(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact);

        inviteMessage = getIntent().getStringExtra("custom_invite");

        // A missing contact closes the screen before any view is bound or listener attached.
        contact = (UAContact) getIntent().getSerializableExtra("contact");

        if (contact == null) {
            finish();
        } else {

            MyDefaultToolbar myDefaultToolbar = findViewById(R.id.my_toolbar);

            myDefaultToolbar.setToolbarText(contact.getName());

            TextView phone = findViewById(R.id.phone);
            ImageView avatar = findViewById(R.id.avatar);

            // Shows only the first phone number.
            phone.setText(contact.getPhoneWithIndex(0));

            // Loads the avatar as a 150 dp square cropped to a circle, with a placeholder shown
            // until it loads.
            Glide.with(avatar)
                    .load(contact.getAvatar())
                    .override(ChatHoldersKt.dpToPx(150), ChatHoldersKt.dpToPx(150))
                    .optionalCircleCrop()
                    .placeholder(R.drawable.no_av_contacts)
                    .into(avatar);

            View makePhoneCall = findViewById(R.id.make_phone_call);
            View writeUar = findViewById(R.id.write_uar);
            View makeUarCall = findViewById(R.id.make_uar_call);
            Button joinUAround = findViewById(R.id.join_uar);

            // In group-invite mode the join button shows group text. The join, phone and avatar
            // click listeners are attached.
            if (inviteMessage.contains("в группу")) {

                // Detection relies on the invite containing the group marker text. write_uar and
                // make_uar_call get no listener in this branch, so they do nothing when tapped.
                joinUAround.setText(getString(R.string.uaround_join_group));
                joinUAround.setVisibility(View.VISIBLE);

                makePhoneCall.setOnClickListener(this);
                joinUAround.setOnClickListener(this);
                avatar.setOnClickListener(this);

            } else {

                // Phone contacts get the join button and lose the in-app chat and call buttons;
                // app users have card_view hidden instead.
                if (contact.isPhoneContact()) {
                    joinUAround.setVisibility(View.VISIBLE);
                    writeUar.setVisibility(View.GONE);
                    makeUarCall.setVisibility(View.GONE);
                } else {
                    findViewById(R.id.card_view).setVisibility(View.GONE);
                }

                makePhoneCall.setOnClickListener(this);
                joinUAround.setOnClickListener(this);
                avatar.setOnClickListener(this);
                writeUar.setOnClickListener(this);
                makeUarCall.setOnClickListener(this);

            }

        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.write_uar:

                try {

                    // getCurrentProfileId can throw EmptyProfileException, which is caught below,
                    // so nothing opens. The first callback opens the chat and closes this screen;
                    // the second pays through makePayment and does the same only on success.
                    new PayedEventChat(profileHelper.getCurrentProfileId(), getContext(), contact.getObjectID(), () -> {

                        startActivityWithExtraUAContact(this, contact, ChatActivity.class);
                        finish();

                        // The callbacks return null because their functional type expects a return
                        // value.
                        return null;

                    }, () -> {

                        profileHelper.makePayment(new CallPurchase(contact.getObjectID()).getBody(), new Callback<TransactionResponse>() {
                            @Override
                            public void onError(ExceptionWrapper e) {

                                // Only codes 400 and 4200 offer the buy-coins dialog; any other
                                // error code shows nothing.
                                if (e.getCode() == 400 || e.getCode() == 4200) {

                                    ConfirmDialogPattern confirmDialog = new ConfirmDialogPattern(getContext(), getString(R.string.need_coins_desc), getString(R.string.buy), getString(R.string.cancel), new ConfirmDialogOptionSelected() {
                                        @Override
                                        public void onConfirm(Object... arg) {
                                            VersionControllerKt.notEnoughCoins(ContactActivity.this);
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });

                                    confirmDialog.show();

                                }

                            }

                            @Override
                            public void onSuccess(TransactionResponse transactionResponse) {

                                // Adjusts the local balance by the CALL_50 operation value before
                                // the chat opens.
                                profileHelper.concatBalance(Enums.OPERATION.CALL_50.value);

                                startActivityWithExtraUAContact(ContactActivity.this, contact, ChatActivity.class);
                                finish();

                            }
                        });

                        return null;

                    });

                } catch (EmptyProfileException e) {
                    e.printStackTrace();
                }

                break;
            case R.id.join_uar:
                // finish runs whether or not the invite was sent, for example when the phone
                // number is empty.
                sendSMS();
                finish();
                break;
            case R.id.make_phone_call:
                KotlinUtilsKt.callUAroundContact(this, contact);
                break;
            case R.id.avatar:
                // Only app users have a profile to open, so tapping a phone contact's avatar does
                // nothing.
                if (!contact.isPhoneContact())
                    ProfileActivity.Companion.startActivityWithID(getContext(), profileHelper, contact.getObjectID());
                break;
            case R.id.make_uar_call:

                try {

                    // Follows the same two-callback pattern as the chat, but both paths start a
                    // call through PushParser with the current profile. An EmptyProfileException
                    // from getProfile is only printed.
                    new PayedEventCall(profileHelper.getCurrentProfileId(), getContext(), contact.getObjectID(), () -> {

                        try {
                            PushParser.startCall(getContext(), "callmemaybe", contact.getObjectID(), contact.getName(), profileHelper.getProfile());
                        } catch (EmptyProfileException e) {
                            e.printStackTrace();
                        }

                        return null;

                    }, () -> {

                        profileHelper.makePayment(new CallPurchase(contact.getObjectID()).getBody(), new Callback<TransactionResponse>() {
                            @Override
                            public void onError(ExceptionWrapper e) {

                                if (e.getCode() == 400 || e.getCode() == 4200) {

                                    ConfirmDialogPattern confirmDialog = new ConfirmDialogPattern(getContext(), getString(R.string.need_coins_desc), getString(R.string.buy), getString(R.string.cancel), new ConfirmDialogOptionSelected() {
                                        @Override
                                        public void onConfirm(Object... arg) {
                                            VersionControllerKt.notEnoughCoins(ContactActivity.this);
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });

                                    confirmDialog.show();

                                }

                            }

                            @Override
                            public void onSuccess(TransactionResponse transactionResponse) {
                                // The balance is adjusted before the call starts, and it stays
                                // adjusted even if getProfile then throws.
                                profileHelper.concatBalance(Enums.OPERATION.CALL_50.value);

                                try {
                                    PushParser.startCall(getContext(), "callmemaybe", contact.getObjectID(), contact.getName(), profileHelper.getProfile());
                                } catch (EmptyProfileException e) {
                                    e.printStackTrace();
                                }

                            }
                        });

                        return null;

                    });

                } catch (EmptyProfileException e) {
                    e.printStackTrace();
                }

                break;
        }

    }

    /**
     * Sends inviteMessage: app users get it as an in-app message, and phone contacts get it
     * through the device's SMS app.
     */
    private void sendSMS() {

        if (!contact.isPhoneContact()) {

            try {
                // Saves the message in the current profile's database and passes the result to
                // WssManager.getInstance. Any exception, including EmptyProfileException from the
                // profile ID, triggers relogin.
                WssManager.getInstance(DBHelper.getInstance(profileHelper.getCurrentProfileId()).saveMessage(contact.getObjectID(), inviteMessage, MessageUAround.CONTENT.MESSAGE, profileHelper));
            } catch (Exception e) {
                relogin();
            }

        } else {

            String phone = contact.getPhoneWithIndex(0);

            // An empty first number means no SMS screen is opened.
            if (phone.isEmpty())
                return;

            // The sms: URI addresses the number and sms_body prefills the text; if no app can
            // handle it, the exception is printed.
            Intent sms_intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + phone));
            sms_intent.putExtra("sms_body", inviteMessage);

            try {
                startActivity(sms_intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    public static void startActivity(Context context, UAContact contact, String inviteMessage) {

        Intent intent = new Intent(context, ContactActivity.class);
        intent.putExtra("contact", contact);
        // A null invite becomes the default invite string, so onCreate has text to test.
        intent.putExtra("custom_invite", inviteMessage == null ? context.getString(R.string.invite_to_uar) : inviteMessage);

        context.startActivity(intent);

    }

    @Override
    protected void onPause() {

        super.onPause();
        // Calls the base implementation directly, because this class's own unregisterEventBus
        // override is empty.
        super.unregisterEventBus();

    }

    // The event bus is unregistered in onPause instead
    @Override
    public void unregisterEventBus() {

    }
}
