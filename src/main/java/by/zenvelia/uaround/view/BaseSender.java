/*
 * Abstract message composer bar. When attached, it inflates the input layout, makes itself the
 * click listener for the send and attach buttons and restores draft text; on detach it saves the
 * text. Attachment options are routed either to the chat activity, held weakly and set by `init`,
 * or to subclass hooks. The static helpers forward photo and file uploads to `ProfileHelper`.
 */
package by.zenvelia.uaround.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.FilesFactory;
import by.zenvelia.uaround.entity.MessageUAround;
import by.zenvelia.uaround.entity.Sticker;
import by.zenvelia.uaround.entity.contacts.UAContact;
import by.zenvelia.uaround.entity.message.BodyFiles;
import by.zenvelia.uaround.interfaces.IOnOptionClick;
import by.zenvelia.uaround.task.Callback;
import by.zenvelia.uaround.task.ProgressCallback;
import by.zenvelia.uaround.task.responses.UploadFileResponse;
import by.zenvelia.uaround.task.responses.UploadResponse;
import by.zenvelia.uaround.ui.activity.ContactsActivity;
import by.zenvelia.uaround.ui.activity.StickerActivity;
import by.zenvelia.uaround.ui.activity.abstr.BaseActivity;
import by.zenvelia.uaround.ui.activity.abstr.ChatBaseActivity;
import by.zenvelia.uaround.utils.Constants;
import by.zenvelia.uaround.utils.Enums;
import by.zenvelia.uaround.utils.Utils;

import java.io.File;
import java.lang.ref.WeakReference;

public abstract class BaseSender extends LinearLayout implements View.OnClickListener, IOnOptionClick {

    protected EditText mMessageBody;
    protected View attachBtn;
    /**
     * Held weakly so the composer bar does not keep a finished activity in memory.
     */
    protected WeakReference<ChatBaseActivity> mActivity;
    protected ProfileHelper profileHelper;

    public BaseSender(Context context, AttributeSet a) {
        super(context, a);
    }

    public void init(ChatBaseActivity activity, ProfileHelper helper) {
        this.mActivity = new WeakReference<>(activity);
        this.profileHelper = helper;
    }

    public void setReply(String text) {
        if (mMessageBody != null) {
            StringBuilder sb = new StringBuilder();
            // For example, "hello" becomes ">> hello\n", replacing whatever was typed before.
            sb.append(">> ").append(text).append("\n");
            mMessageBody.setText(sb.toString());
            Utils.showKeyboard(mMessageBody);
            try {
                // Moves the caret past the quoted line so typing continues below it. Any exception
                // is printed and ignored.
                mMessageBody.setSelection(mMessageBody.getText().length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // Inflates only on the first attach, so re-attaching the same view reuses its children
            // instead of adding a second copy.
            if (mMessageBody == null) {
                inflate(getContext(), R.layout.group_send_message_item, this);
            }
            mMessageBody = findViewById(R.id.message_body);
            findViewById(R.id.send_message).setOnClickListener(this);
            attachBtn = findViewById(R.id.attach);
            attachBtn.setOnClickListener(this);

            restoreText();

            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Saved before the superclass detach runs, while the text field still holds the draft.
        saveText();
        super.onDetachedFromWindow();
    }

    abstract void initView();

    abstract void restoreText();

    abstract void saveText();

    @Override
    public void onOptionClick(Enums.OPTION option) {
        // `get` returns null once the activity has been garbage-collected. `GEO`, `REFERRAL` and
        // `MONEY_TRANSFER` are the only cases that do not use `activityRef`.
        ChatBaseActivity activityRef = mActivity.get();
        switch (option) {
            case PHOTO_CAMERA:
                activityRef.attachCameraPhoto(Constants.ATTACH_PHOTO_FROM_CAMERA);
                break;
            case PHOTO_GALLERY:
                activityRef.attachGalleryPhoto(Constants.ATTACH_PHOTO_FROM_GALLERY);
                break;
            case CONTACT:
                ContactsActivity.Companion.startActivity(activityRef);
                break;
            case GEO:
                sendLocation();
                break;
            case GIFT:
                activityRef.startActivityForResult(new Intent(getContext(), StickerActivity.class),
                        Constants.ATTACH_STICKER);
                break;
            case VIDEO_CAMERA:
                activityRef.attachVideoFromCamera();
                break;
            case VIDEO_GALLERY:
                activityRef.attachVideoFromGallery();
                break;
            case FILE:
                activityRef.attachFile();
                break;
            case REFERRAL:
                sendReferralInvite();
                break;
            case MONEY_TRANSFER:
                transferCoins();
                break;
        }
    }

    abstract void transferCoins();

    abstract void sendReferralInvite();

    public abstract void sendContact(UAContact contact);

    public abstract void sendLocation();

    public abstract void sendPhoto(String path);

    public abstract void sendSticker(Sticker sticker);

    public void sendFile(String path, FilesFactory.MIME_TYPE mime_type) {
        // Generic files go through the same subclass queue as videos, tagged as `CONTENT.FILES`.
        enqueueVideo(MessageUAround.CONTENT.FILES, path, mime_type);
    }

    public static void sendPhotoToServer(ProfileHelper profileHelper, File file, ProgressCallback<UploadResponse> callback) {
        profileHelper.postPhotoContact(file, callback);
    }

    public static void sendFileToServer(ProfileHelper profileHelper, BaseActivity baseActivity, File file, FilesFactory.MIME_TYPE mime_type, Callback<UploadFileResponse> callback) {
        // This overload builds a `ProgressDialog` on the given activity; the one below reports
        // progress through the callback instead.
        profileHelper.postFileToServer(new ProgressDialog(baseActivity), file, mime_type, callback);
    }

    public static void sendFileToServer(ProfileHelper profileHelper, File file, FilesFactory.MIME_TYPE mime_type, ProgressCallback<UploadFileResponse> callback) {
        profileHelper.postFileToServer(file, mime_type, callback);
    }

    public abstract void onFileSent(BodyFiles bodyFiles);

    public abstract void enqueueVideo(MessageUAround.CONTENT content, String path, FilesFactory.MIME_TYPE mime_type);

    abstract void showMessageAttachmentDialog();
}
