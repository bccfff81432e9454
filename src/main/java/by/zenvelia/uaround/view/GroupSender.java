/*
 * Message input for a group chat. Every kind of send builds a map with the payload under "d" and a
 * type code under "t" (1 text, 2 photo URL, 3 contact, 4 location, 5 file list). It posts that map
 * with profileHelper.postMsgToGroup to groupID, which initView reads from the host activity.
 * Photos and files are uploaded first, and only the upload result is posted as the message. Failed
 * posts end in requestErrored, and the unsent draft is stored per group, keyed by the group id as
 * text.
 */
package by.zenvelia.uaround.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.entity.ApplicationError;
import by.zenvelia.uaround.entity.FilesFactory;
import by.zenvelia.uaround.entity.MessageUAround;
import by.zenvelia.uaround.entity.Sticker;
import by.zenvelia.uaround.entity.contacts.UAContact;
import by.zenvelia.uaround.entity.message.BodyFiles;
import by.zenvelia.uaround.interfaces.IOnPermission;
import by.zenvelia.uaround.services.LocationTracker;
import by.zenvelia.uaround.task.Callback;
import by.zenvelia.uaround.task.ExceptionWrapper;
import by.zenvelia.uaround.task.requests.MessageRequest;
import by.zenvelia.uaround.task.responses.BaseResponse;
import by.zenvelia.uaround.task.responses.UploadFileResponse;
import by.zenvelia.uaround.task.responses.UploadResponse;
import by.zenvelia.uaround.ui.activity.abstr.BaseActivity;
import by.zenvelia.uaround.ui.activity.abstr.ChatBaseActivity;
import by.zenvelia.uaround.ui.dialogs.AttachGroupsDialog;
import by.zenvelia.uaround.utils.Constants;
import by.zenvelia.uaround.utils.SharedPreference;
import by.zenvelia.uaround.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GroupSender extends BaseSender {
    /**
     * Holds 0 until initView sets it, so a draft saved or restored before that would use the key
     * "0".
     */
    private int groupID;
    /**
     * Guards the send button: it is true from the click until the text request reports success or
     * error, so repeated taps during a request post nothing.
     */
    boolean isSending = false;
    public GroupSender(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The toast is moved onto the UI thread, so request callbacks can call this from whatever
     * thread they run on; the context must be a BaseActivity.
     */
    private void requestErrored() {
        ((BaseActivity) getContext()).runOnUiThread(() -> Toast.makeText(getContext(), getContext().getString(R.string.check_inet_and_try_later), Toast.LENGTH_LONG).show());
    }

    @Override
    void restoreText() {
        mMessageBody.setText(SharedPreference.getInstance().getUnsentText(String.valueOf(groupID)));
    }

    @Override
    void saveText() {
        SharedPreference.getInstance().setUnsentText(String.valueOf(groupID), mMessageBody.getText().toString());
    }

    @Override
    void initView() {
        // Reads the group from the host activity; the activity reference must still resolve here,
        // since it is dereferenced directly.
        groupID = mActivity.get().getGroupID();
        mMessageBody.setCompoundDrawables(null, null, null, null);
        attachBtn.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        ChatBaseActivity activity = (ChatBaseActivity) mActivity.get();
        // Once the activity reference no longer resolves, clicks are ignored.
        if (activity == null)
            return;

        switch (v.getId()) {
            case R.id.send_message:
                // A second tap while a send is in flight is dropped; sendMessage releases the flag
                // on every path.
                if (!isSending){
                    isSending = true;
                    sendMessage(mMessageBody.getText().toString(), MessageUAround.CONTENT.MESSAGE);
                }

                break;
            case R.id.attach:
                showMessageAttachmentDialog();
                break;
            default:
        }
    }

    /**
     * Returns true on every path. An empty string sends nothing and only releases the isSending
     * flag, while text of spaces only is not empty and is sent.
     */
    public boolean sendMessage(String message, MessageUAround.CONTENT content) {
        if (!message.isEmpty()) {
            // "d" holds the payload, "t" the message type code
            Map<String, Object> map = new HashMap();
            map.put("d", message);
            map.put("t", 1);
            profileHelper.postMsgToGroup(groupID, new MessageRequest(map), new by.zenvelia.uaround.task.Callback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    isSending = false;
                    // The draft is cleared only on status "OK"; any other status, or a null one,
                    // leaves the text in place for another try.
                    if (response.getStatus() != null && response.getStatus().equals("OK")) {
                        mMessageBody.getText().clear();
                    }
                }

                @Override
                public void onError(ExceptionWrapper e) {
                    isSending = false;
                    requestErrored();
                }
            });
        }else {
            isSending = false;
        }
        return true;
    }

    @Override
    public void showMessageAttachmentDialog() {
        new AttachGroupsDialog(getContext(), this).show();
    }

    @Override
    public void sendLocation() {
        // The body runs only once coarse-location permission is granted.
        mActivity.get().requestPermissionIfNeeded(Constants.ACCESS_COARSE_LOCATION, Constants.PERMISSION_ACCESS_COARSE_LOCATION, new IOnPermission() {
            @Override
            public void onAccess() {
                Location location = LocationTracker.getInstance().getLocation();
                // Without a known fix no message is posted; an ApplicationError with the no-GPS
                // code goes out on the default EventBus instead.
                if (location != null) {
                    Map<String, Object> map = new HashMap();
                    Map<String, Object> map2 = new HashMap();
                    map2.put("lat", location.getLatitude());
                    map2.put("lon", location.getLongitude());

                    // The payload is a nested map, e.g. {"d": {"lat": 10.5, "lon": 20.25}, "t":
                    // 4}.
                    map.put("d", map2);
                    map.put("t", 4);

                    profileHelper.postMsgToGroup(groupID, new MessageRequest(map), new by.zenvelia.uaround.task.Callback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse data) {}

                        @Override
                        public void onError(ExceptionWrapper error) {
                            requestErrored();
                        }
                    });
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
    public void sendPhoto(String photoPath) {
        File photo = new File(photoPath);
        // Two steps: upload the photo, then post its URL as a type 2 message. Upload errors show
        // a notice.
        profileHelper.postPhotoToGroup(new ProgressDialog(getContext()), photo, new by.zenvelia.uaround.task.Callback<UploadResponse>() {
            @Override
            public void onError(ExceptionWrapper error) {
                requestErrored();
            }

            @Override
            public void onSuccess(UploadResponse response) {

                if (response.getStatus() != null && response.getStatus().equals("OK")) {
                    // The URL is joined from the upload response parts with a dot before the
                    // extension. For example, host "H", dirname "d/", filename "f" and extension
                    // "png" give "Hd/f.png", which then passes through Utils.checkHTTPS before
                    // posting.
                    String url = response.getHost() + response.getDirname() + response.getFilename() + "." + response.getExtension();

                    url = Utils.checkHTTPS(url);

                    Map<String, Object> map = new HashMap();
                    map.put("d", url);
                    map.put("t", 2);

                    profileHelper.postMsgToGroup(groupID, new MessageRequest(map), new by.zenvelia.uaround.task.Callback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse date) {}

                        @Override
                        public void onError(ExceptionWrapper error) {
                            requestErrored();
                        }
                    });

                } else {
                    // A non-OK upload status only shows the photo error notice, and no message is
                    // posted.
                    Toast.makeText(getContext(), getContext().getString(R.string.photo_load_error), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Sends a contact card in one request with no upload step; only failures give feedback.
     */
    @Override
    public void sendContact(UAContact contact) {
        Map<String, Object> map = new HashMap();
        Map<String, Object> mapBody = new HashMap();
        mapBody.put("name", contact.getName());
        // Only the phone numbers at indexes 0 and 1 are sent, as "phone" and "phone2".
        mapBody.put("phone", contact.getPhoneWithIndex(0));
        mapBody.put("phone2", contact.getPhoneWithIndex(1));
        mapBody.put("photo", contact.getAvatar());

        map.put("d", mapBody);
        map.put("t", 3);

        profileHelper.postMsgToGroup(groupID, new MessageRequest(map), new by.zenvelia.uaround.task.Callback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse date) {}

            @Override
            public void onError(ExceptionWrapper error) {
                requestErrored();
            }
        });
    }

    /**
     * Posts the file description as a type 5 message, with the JSON form of BodyFiles as payload;
     * enqueueVideo calls it once an upload succeeds.
     */
    @Override
    public void onFileSent(BodyFiles bodyFiles) {
        Map<String, Object> map = new HashMap();
        map.put("d", bodyFiles.toJson());
        map.put("t", 5);

        profileHelper.postMsgToGroup(groupID, new MessageRequest(map), new by.zenvelia.uaround.task.Callback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse date) {}

            @Override
            public void onError(ExceptionWrapper error) {
                requestErrored();
            }
        });
    }

    @Override
    public void enqueueVideo(MessageUAround.CONTENT content, String fileName, FilesFactory.MIME_TYPE mime_type) {
        // The content argument is not used. The file at the fileName path is uploaded, then the
        // server's file list and mime type are wrapped into BodyFiles and posted. Upload errors
        // show a notice.
        sendFileToServer(profileHelper, mActivity.get(),  new File(fileName), mime_type, new Callback<UploadFileResponse>() {
            @Override
            public void onSuccess(UploadFileResponse data) {
                BodyFiles bodyFiles = new BodyFiles(fileName, data.getFiles(), mime_type);
                onFileSent(bodyFiles);
            }

            @Override
            public void onError(ExceptionWrapper error) {
                requestErrored();
            }
        });
    }

    @Override
    void transferCoins() {}

    @Override
    void sendReferralInvite() {}

    @Override
    public void sendSticker(Sticker sticker) {}
}
