/*
 * Turns the chat input bar's text, stickers, locations, contacts, uploaded files, photos and
 * videos into messages for the chat whose id is held in objectID. Each outgoing item is first
 * saved through DBHelper under the current profile id and then added to the hosting
 * ChatBaseActivity. Text-like messages are also handed to WssManager, while photos and videos are
 * only saved and added with the second addMessage flag set to true. Every send method does nothing
 * while profileHelper is null, so setProfileHelper and setObjectID must run before sending. A tap
 * on the right-hand drawable of the input field opens CryptoDialog once storage permission is
 * granted.
 */
package by.zenvelia.uaround.view;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Rect;
import android.location.Location;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.UaroundApplication;
import by.zenvelia.uaround.db.DBHelper;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.ApplicationError;
import by.zenvelia.uaround.entity.FilesFactory;
import by.zenvelia.uaround.entity.MessageUAround;
import by.zenvelia.uaround.entity.Sticker;
import by.zenvelia.uaround.entity.contacts.UAContact;
import by.zenvelia.uaround.entity.message.BodyContact;
import by.zenvelia.uaround.entity.message.BodyFiles;
import by.zenvelia.uaround.flawor.VersionControllerKt;
import by.zenvelia.uaround.interfaces.IAction;
import by.zenvelia.uaround.interfaces.IOnPermission;
import by.zenvelia.uaround.services.LocationTracker;
import by.zenvelia.uaround.services.WssManager;
import by.zenvelia.uaround.ui.activity.ChatActivity;
import by.zenvelia.uaround.ui.activity.abstr.ChatBaseActivity;
import by.zenvelia.uaround.ui.adapter.chat.ChatMessageAdapter;
import by.zenvelia.uaround.ui.dialog.CryptoDialog;
import by.zenvelia.uaround.ui.dialog.MyDelayedAction;
import by.zenvelia.uaround.ui.dialogs.AttachDialog;
import by.zenvelia.uaround.utils.Constants;
import by.zenvelia.uaround.utils.Enums;
import by.zenvelia.uaround.utils.SharedPreference;
import by.zenvelia.uaround.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ChatSender extends BaseSender implements View.OnTouchListener {

    private String objectID;
    private ProfileHelper profileHelper;
    /**
     * Index into the array from getCompoundDrawables(), which Android orders left, top, right,
     * bottom, so 2 picks the right-hand drawable.
     */
    final int DRAWABLE_RIGHT = 2;

    public ChatSender(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void restoreText() {
        // The draft is keyed by objectID, so this restores the text saved for whichever chat is
        // set at the time of the call.
        mMessageBody.setText(SharedPreference.getInstance().getUnsentText(objectID));
    }

    @Override
    void saveText() {
        // Stores the current draft under the same objectID key that restoreText reads.
        if (mMessageBody != null)
            SharedPreference.getInstance().setUnsentText(objectID,mMessageBody.getText().toString());
    }

    @Override
    void initView() {
        // Any failure while hooking up the touch listener is printed and ignored, so
        // initialization goes on without the drawable tap handling.
        try {
            initCryptoButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initCryptoButton(){
        // The cast needs the host to be a ChatActivity; otherwise a ClassCastException is thrown,
        // and initView catches it just like the exception thrown on a cleared reference.
        ChatActivity chatActivity = (ChatActivity) mActivity.get();
        if (chatActivity == null)
            throw new RuntimeException("with mActivity, you fuck");
        mMessageBody.setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {
        final ChatBaseActivity a = mActivity.get();
        // The activity reference can be cleared, and then the click is ignored.
        if (a == null) return;
        int viewID = v.getId();
        switch (viewID) {
            case R.id.attach:
                showMessageAttachmentDialog();
                break;
            case R.id.send_message:
                String msg = mMessageBody.getText().toString();
                // The stripped copy is used only to test for content: input made only of
                // characters matching Constants.NON_CHAR is not sent and stays in the field, while
                // a non-empty message is sent unstripped.
                String msg_ = msg.replaceAll(Constants.NON_CHAR, Constants.EMPTY);
                if (msg_.isEmpty())
                    return;
                mMessageBody.setText(Constants.EMPTY);
                sendMessage(msg, MessageUAround.CONTENT.MESSAGE);
                break;
        }
    }

    @Override
    protected void showMessageAttachmentDialog() {
        AttachDialog attachDialog = new AttachDialog(getContext(), this);
        attachDialog.show();
    }

    @Override
    void sendReferralInvite() {
        VersionControllerKt.sendReferralInvite(mActivity.get(), this, profileHelper);
    }

    @Override
    void transferCoins() {
        // Targets the static ChatBaseActivity.currentChatObjectID rather than this sender's
        // objectID; the user picked in the dialog is passed on to transferCoins2.
        new MyDelayedAction(
                getContext(),
                profileHelper,
                ChatBaseActivity.currentChatObjectID,
                user -> VersionControllerKt.transferCoins2(getContext(), user)).show();
    }

    @Override
    public void sendLocation() {
        // Needs coarse location permission. When it is granted, the last location from
        // LocationTracker is sent as a COORDINATE message; a null location posts an
        // ApplicationError with ERROR_CODE_NO_GPS on EventBus instead, and denial does nothing.
        mActivity.get().requestPermissionIfNeeded(Constants.ACCESS_COARSE_LOCATION, Constants.PERMISSION_ACCESS_COARSE_LOCATION, new IOnPermission() {
            @Override
            public void onAccess() {
                Location location = LocationTracker.getInstance().getLocation();
                if (location != null) {
                    JSONObject object = Utils.webRtcCoordinateMessageJSON(location);
                    sendMessage(object.toString(), MessageUAround.CONTENT.COORDINATE);
                } else {
                    EventBus.getDefault().post(new ApplicationError(Constants.ERROR_CODE_NO_GPS));
                }
            }

            @Override
            public void onDenied() {

            }
        });

    }


    @Override
    public void sendPhoto(String filePath) {
        // Photos are not passed to WssManager here; enqueueMessage only saves them with their file
        // path and shows them as queued entries.
        enqueueMessage(MessageUAround.CONTENT.IMAGE, filePath);
    }

    @Override
    public void sendSticker(Sticker s) {
        // A sticker travels as the string form of its name.
        sendMessage(String.valueOf(s.getName()), MessageUAround.CONTENT.STICKER);
    }

    @Override
    public void onFileSent(BodyFiles files) {
        // Called once files are uploaded; the BodyFiles JSON becomes the body of a FILES message.
        sendMessage(files.toJSON().toString(), MessageUAround.CONTENT.FILES);
    }

    @Override
    public void enqueueVideo(MessageUAround.CONTENT content, String filePath, FilesFactory.MIME_TYPE mime) {
        // Works like enqueueMessage, but it also stamps the MIME type on the saved message before
        // it is shown.
        if (profileHelper != null)
            try {
                MessageUAround message = DBHelper
                        .getInstance(profileHelper.getCurrentProfileId())
                        .saveMessage(this.objectID, "", content,
                                profileHelper, filePath);
                message.setMimeType(mime);
                mActivity.get().addMessage(message, true);
            } catch (Exception e) {
                UaroundApplication.LOG(Enums.LOG_TYPE.MESSAGE_SERVICE, "WSS", "save video failed: " + e.toString());
                e.printStackTrace();
            }
    }

    @Override
    public void sendContact(UAContact contact) {
        // The contact body carries the name, the phones at index 0 and 1, and the avatar,
        // serialized to a JSON string.
        sendMessage(new BodyContact( contact.getName(),
                        contact.getPhoneWithIndex(0),
                        contact.getPhoneWithIndex(1),
                        contact.getAvatar())
                        .toJSON().toString(), MessageUAround.CONTENT.CONTACT);
    }

    /**
     * Saves the message under the current profile id, shows it with the flag false, and then
     * passes it to WssManager. Any exception is logged under MESSAGE_SERVICE with tag WSS and
     * swallowed, so a failed save shows nothing.
     */
    public void sendMessage(String message, MessageUAround.CONTENT content) {
        if (profileHelper != null)
            try {
                final MessageUAround newMessage = DBHelper
                        .getInstance(profileHelper.getCurrentProfileId())
                        .saveMessage(this.objectID, message, content,
                                profileHelper);
                mActivity.get().addMessage(newMessage, false);
                // Runs the WssManager call on a new thread so it does not block the caller, for
                // example the UI thread when onClick sends text.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        WssManager.getInstance(newMessage);
                    }
                }.start();
            } catch (Exception e) {
                UaroundApplication.LOG(Enums.LOG_TYPE.MESSAGE_SERVICE, "WSS", "send message failed: " + e.toString());
                e.printStackTrace();
            }
    }

    /**
     * Same as the two-argument sendMessage but stores a file path with the message, and it calls
     * WssManager directly on the calling thread.
     */
    public void sendMessage(String message, MessageUAround.CONTENT content, String videoPath) {
        if (profileHelper != null)
            try {
                final MessageUAround newMessage = DBHelper
                        .getInstance(profileHelper.getCurrentProfileId())
                        .saveMessage(this.objectID, message, content,
                                profileHelper, videoPath);
                mActivity.get().addMessage(newMessage, false);
                WssManager.getInstance(newMessage);
            } catch (Exception e) {
                UaroundApplication.LOG(Enums.LOG_TYPE.MESSAGE_SERVICE, "WSS", "send message failed: " + e.toString());
                e.printStackTrace();
            }

    }


    /**
     * Saves an empty-bodied message that holds only the file path and shows it with the flag true;
     * no WssManager call happens here.
     */
    public void enqueueMessage(MessageUAround.CONTENT content, String filePath) {
        if (profileHelper != null)
            try {
                MessageUAround message = DBHelper
                        .getInstance(profileHelper.getCurrentProfileId())
                        .saveMessage(this.objectID, "", content,
                                profileHelper, filePath);
                mActivity.get().addMessage(message, true);
            } catch (Exception e) {
                UaroundApplication.LOG(Enums.LOG_TYPE.MESSAGE_SERVICE, "WSS", "save message failed: " + e.toString());
                e.printStackTrace();
            }
    }


    public void setObjectID(String id) {
        this.objectID = id;
        // Cancels the notification whose id is the hash code of the chat id, clearing any
        // notification posted for this chat under that id; a null id throws here.
        NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id.hashCode());
    }

    public void setProfileHelper(ProfileHelper profileHelper) {
        this.profileHelper = profileHelper;
    }

    public String getObjectID(){
        return objectID;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        try {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                final ChatActivity chatActivity = (ChatActivity) mActivity.get();
                // A tap counts as a hit when its raw X lies within twice the drawable's width of
                // the field's right edge, e.g. right 1000 and drawable width 48 give rawX >= 904.
                // With no right drawable, the array slot is null and the catch returns false.
                if (motionEvent.getRawX() >= (mMessageBody.getRight() - mMessageBody.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width() * 2)) {
                    chatActivity.requestPermissionIfNeeded(Constants.ACCESS_STORAGE, Constants.PERMISSION_STORAGE, new IOnPermission() {
                        @Override
                        public void onAccess() {
                            Rect r = new Rect();
                            Window w = chatActivity.getWindow();
                            View v = w.getDecorView();
                            v.getWindowVisibleDisplayFrame(r);
                            int top = r.top;
                            // The dialog height is screen height minus the visible frame's top,
                            // the send bar's height and 50dp, e.g. 1920 - 72 - 150 - 150 (50dp at
                            // density 3) = 1548 px.
                            new CryptoDialog(getContext(), Utils.getScreenSize(chatActivity).y - top - findViewById(R.id.send_message_item).getHeight() - Utils.dpToPx(getContext(), 50), new IAction() {
                                @Override
                                public void response(Object object) {
                                    // When the dialog responds, the whole chat list is refreshed
                                    // and scrolled to its last item.
                                    ChatMessageAdapter chatMessageAdapter = chatActivity.getmChatAdapter();
                                    chatMessageAdapter.notifyDataSetChanged();
                                    chatActivity.getChatView().scrollToPosition(chatMessageAdapter.getItemCount() - 1);
                                }
                            }).show();
                        }

                        @Override
                        public void onDenied() {

                        }
                    });
                    // Consuming the ACTION_UP keeps the tap on the drawable from reaching the text
                    // field's own touch handling.
                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception leaves the event unconsumed, so the field handles it normally.
            return false;
        }
        return false;
    }
}
