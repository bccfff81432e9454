/*
 * Base screen for chat activities that turns taps, long presses and avatar taps on message rows
 * into actions. It also passes picked videos, photos, files, contacts and stickers to the composer
 * held in messageLayout. Item clicks route by message content: images and map points open viewer
 * activities, and contacts open a dialog. Files are opened from the local cache or downloaded,
 * with progress reported to the row's holder. Long presses show popup menus to copy, reply,
 * forward or report a message by email, and deleteMessage offers deletion or blocking depending on
 * who sent the message. Subclasses must implement messageDeleted, should assign messageLayout, and
 * may override getGroupID; profileHelper is injected at the start of onCreate.
 */
package by.zenvelia.uaround.ui.activity.abstr;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.PopupMenu;
import android.widget.Toast;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.db.DBHelper;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.FilesFactory;
import by.zenvelia.uaround.entity.GroupMessageUAround;
import by.zenvelia.uaround.entity.MessageUAround;
import by.zenvelia.uaround.entity.Sticker;
import by.zenvelia.uaround.entity.contacts.UAContact;
import by.zenvelia.uaround.entity.message.AbstractBody;
import by.zenvelia.uaround.entity.message.BodyContact;
import by.zenvelia.uaround.entity.message.BodyFile;
import by.zenvelia.uaround.entity.message.BodyFiles;
import by.zenvelia.uaround.entity.message.BodyVideo;
import by.zenvelia.uaround.interfaces.ConfirmDialogOptionSelected;
import by.zenvelia.uaround.interfaces.IBodyType;
import by.zenvelia.uaround.interfaces.IContactPicker;
import by.zenvelia.uaround.interfaces.IOnMessageAdded;
import by.zenvelia.uaround.interfaces.IOnPermission;
import by.zenvelia.uaround.interfaces.RecyclerViewMessageClick;
import by.zenvelia.uaround.services.LocationTracker;
import by.zenvelia.uaround.services.WssManager;
import by.zenvelia.uaround.task.Callback;
import by.zenvelia.uaround.task.DownloadCallback;
import by.zenvelia.uaround.task.ExceptionWrapper;
import by.zenvelia.uaround.task.requests.BanRequest;
import by.zenvelia.uaround.task.responses.BaseResponse;
import by.zenvelia.uaround.ui.activity.GoogleMapActivity;
import by.zenvelia.uaround.ui.activity.GroupActivity;
import by.zenvelia.uaround.ui.activity.ImageViewActivity;
import by.zenvelia.uaround.ui.activity.ProfileActivity;
import by.zenvelia.uaround.ui.activity.VideoActivity;
import by.zenvelia.uaround.ui.adapter.chat.AbstractChatHolder;
import by.zenvelia.uaround.ui.adapter.chat.HolderFilable;
import by.zenvelia.uaround.ui.dialog.UAContactPicker;
import by.zenvelia.uaround.ui.dialog.confirm.ConfirmDialogPattern;
import by.zenvelia.uaround.ui.dialog.confirm.ContactPickedDialog;
import by.zenvelia.uaround.utils.Constants;
import by.zenvelia.uaround.utils.KotlinUtilsKt;
import by.zenvelia.uaround.utils.MyUriUtils;
import by.zenvelia.uaround.utils.video_cache.FileCache;
import by.zenvelia.uaround.utils.video_cache.VideoCache;
import by.zenvelia.uaround.view.BaseSender;
import by.zenvelia.uaround.view.ChatSender;

import dagger.android.AndroidInjection;

import java.util.List;

import javax.inject.Inject;

public abstract class ChatBaseActivity extends BaseActivity implements RecyclerViewMessageClick, IOnMessageAdded {

    /**
     * Static, so one value is shared by every chat screen in the process; it is not assigned in
     * this class and is only read into complaint emails.
     */
    public static String currentChatObjectID;

    /**
     * Composer view that the handle* methods and the reply action send to; subclasses are expected
     * to assign it, and only the reply action checks it for null.
     */
    protected BaseSender messageLayout;
    @Inject protected ProfileHelper profileHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must happen before super.onCreate and the permission request, because the
        // permission callback reads profileHelper.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        // Location tracking starts only once coarse location access is granted; a denial is
        // ignored and the screen works without it.
        requestPermissionIfNeeded(Constants.ACCESS_COARSE_LOCATION, Constants.PERMISSION_ACCESS_COARSE_LOCATION, new IOnPermission() {
            @Override
            public void onAccess() {
                LocationTracker.getInstance().start(profileHelper);
            }

            @Override
            public void onDenied() {

            }
        });

    }

    /**
     * Called after the server confirms a group message deletion, so the subclass can remove the
     * message from its list.
     */
    public abstract void messageDeleted(MessageUAround message);

    /**
     * Dispatches on message content; other content types are ignored here.
     */
    @Override
    public void onItemClick(final MessageUAround message, final AbstractChatHolder holder) {
        switch (message.getContent()) {
            case IMAGE:
                ImageViewActivity.startActivity(getContext(), message, (this instanceof GroupActivity));
                break;
            case COORDINATE:
                GoogleMapActivity.startActivity(getContext(), message);
                break;
            case CONTACT:
                showContactActionDialog(message);
                break;
            case FILES:
                // check null
                if (message.getMessageBody() == null) {
                    return;
                }
                // check null
                BodyFiles files = (BodyFiles) message.getMessageBody().getDeStatedClone(message);
                if (files.get(0) == null) {
                    return;
                }
                // checkBodyType calls video for a video body and file for a plain file, so each
                // branch below handles one kind.
                BodyFile.checkBodyType(files.get(0), new IBodyType() {
                    @Override
                    public void video(BodyVideo body) {
                        // if file is already downloaded start video activity
                        if (VideoCache.get().checkFile(body.getVideoFile()) != null) {
                            VideoActivity.startActivity(getContext(), message, body);
                        } else { // else download it
                            // The holder is cast to HolderFilable, so rows that show files must
                            // use a holder of that type.
                            downloadFile(body.getVideoFile(), (HolderFilable) holder);
                        }
                    }

                    @Override
                    public void file(BodyFile body) {
                        // if file is already downloaded try to start activity
                        FileCache cache = VideoCache.get().checkFile(body);
                        if (cache != null) {
                            String ext = body.getExt();
                            String path = cache.getPath();
                            // if file is image open ImageViewActivity
                            if (KotlinUtilsKt.checkFileIsImage(path)) {
                                ImageViewActivity.startActivity(getContext(), message);
                            } else { // else try to find app that can open file and open it
                                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                                // The MIME type comes from the lower-cased extension; an unknown
                                // extension yields null, so the intent carries no type.
                                String type = mimeTypeMap.getMimeTypeFromExtension(ext.toLowerCase());
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // MyUriUtils builds the uri from the local path so that another
                                // app can be granted access to it.
                                Uri uri = MyUriUtils.getUriFromFile(getContext(), path);
                                intent.setDataAndType(uri, type);
                                // The read and write grant flags let the receiving app open the
                                // content uri for this file.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // If no installed app handles this type, startActivity throws, and
                                // the user sees a toast instead.
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(getContext(), getString(R.string.no_po_to_open_file), Toast.LENGTH_LONG).show();
                                }
                            }
                        } else { // else try to download file
                            downloadFile(body, (HolderFilable) holder);
                        }
                    }
                });

                break;
        }
    }

    /**
     * Starts a download through VideoCache.checkFileNew; the lambda it receives runs
     * profileHelper.downloadFile, and its argument s is not used. When the download succeeds, the
     * file is looked up in the cache again and handed to the holder. Errors from either callback
     * are ignored, so the row is left in its current state.
     */
    private void downloadFile(BodyFile body, HolderFilable holder) {
        VideoCache.get().checkFileNew(body, holder, s -> profileHelper.downloadFile(body, new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // A false result means the download did not finish, so the holder is not told
                // anything.
                if (aBoolean) {
                    FileCache fileCache = VideoCache.get().checkFile(body);
                    // Only a file that the cache now finds is passed on, which keeps
                    // onVideoDownloaded from receiving null.
                    if (fileCache != null) {
                        holder.onVideoDownloaded(fileCache);
                    }
                }
            }

            @Override
            public void onError(ExceptionWrapper wrapper) {

            }
        }, new DownloadCallback<Integer>() {
            @Override
            public void setUrl(String url) {

            }

            @Override
            public String getUrl() {
                return body.getUrlToFile();
            }

            @Override
            public void onSuccess(Integer object) {
                // Only percentages from 0 to 100 inclusive reach the holder; for example 100 is
                // shown, while -1 or 101 is dropped.
                if (object >= 0 && object < 101) {
                    holder.onProgress(object);
                }
            }

            @Override
            public void onError(ExceptionWrapper wrapper) {

            }
        }));
    }


    /**
     * Only text messages, images and files get a menu; other content types do nothing on a long
     * press.
     */
    @Override
    public void onLongItemClick(final MessageUAround message, final View view) {
        switch (message.getContent()) {
            case MESSAGE:
                // show actions message claim / reply / copy
                PopupMenu popupMenu = new PopupMenu(this, view);
                popupMenu.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()) {
                        case R.id.copy:
                            // API levels below 11 only have the older text clipboard; newer ones
                            // use ClipData.
                            if (android.os.Build.VERSION.SDK_INT < 11) {
                                android.text.ClipboardManager mClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                // The copied text is the JSON string of the message body, not a
                                // plain text field.
                                mClipboard.setText(message.getMessageBody().toJSON().toString());
                            } else {
                                android.content.ClipboardManager mClipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                mClipboard.setPrimaryClip(ClipData.newPlainText("text label", message.getMessageBody().toJSON().toString()));
                            }

                            Toast.makeText(ChatBaseActivity.this, getString(R.string.text_copied), Toast.LENGTH_SHORT).show();
                            return true;
                        case R.id.reply:
                            // The reply preview is the body's JSON string cut to its first 25
                            // characters; for example a 40-character string keeps characters 0 to
                            // 24.
                            String replyBody = message.getMessageBody().toJSON().toString();
                            if (replyBody.length() > 25) {
                                replyBody = replyBody.substring(0, 25);
                            }

                            // Without a composer, the reply is silently skipped.
                            if (messageLayout != null)
                                messageLayout.setReply(replyBody);
                            return true;
                        case R.id.claim:
                            final Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                    "mailto", "complaints@messenger.example", null));
                            try {
                                // Package info is read to add the app's version code and name to
                                // the complaint text.
                                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.letter_from_user));
                                // The complaint text combines the message id, body JSON, current
                                // chat id, the view's tag as group id, the current profile id, the
                                // device model and the OS release.
                                emailIntent.putExtra(Intent.EXTRA_TEXT, "Complain messageId = " + message.getObjectID() + '\n' +
                                        "Complain messageText = " + message.getMessageBody().toJSON().toString() + '\n' +
                                        "Complain messageChatId = " + currentChatObjectID + '\n' +
                                        "Complain groupId = " + view.getTag() + '\n' +
                                        "objectID= " + profileHelper.getCurrentProfileId() + '\n' +
                                        "device name= " + Build.MODEL + '\n' +
                                        "device os= " + Build.VERSION.RELEASE + '\n' +
                                        "apk versionCode : " + pInfo.versionCode + ", versionName : " + pInfo.versionName + '\n');
                                startActivity(Intent.createChooser(emailIntent, getString(R.string.write_email)));
                            } catch (Exception e) {
                                // A failure while building the complaint, such as
                                // getCurrentProfileId throwing, is only logged, and the menu still
                                // reports the click as handled.
                                e.printStackTrace();
                            }
                            return true;
                    }
                    return false;
                });
                popupMenu.getMenuInflater().inflate(R.menu.group_claim, popupMenu.getMenu());

                popupMenu.show();

                break;

            case IMAGE:
            case FILES:

                // show actions claim / forward
                PopupMenu popupMenuPhoto = new PopupMenu(this, view);
                popupMenuPhoto.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()) {
                        case R.id.send:

                            // Forwarding opens a contact picker, and each picked contact gets its
                            // own copy of the message.
                            UAContactPicker uaContactPicker = new UAContactPicker(profileHelper, getContext(), new IContactPicker() {
                                @Override
                                public void onContactsPicked(List<UAContact> contacts) {
                                    try {
                                        for (UAContact contact : contacts) {
                                            // The copy is retargeted to the contact's objectID and
                                            // marked FROM_ME before it is stored in the local
                                            // database for the current profile.
                                            MessageUAround msg = new MessageUAround(message);
                                            msg.setObjectID(contact.getObjectID());
                                            msg.setType(MessageUAround.TYPE.FROM_ME);
                                            DBHelper.getInstance(profileHelper.getCurrentProfileId()).saveMessage(msg, profileHelper);
                                            // The stored copy is then passed to
                                            // WssManager.getInstance.
                                            WssManager.getInstance(msg);
                                            // The copy is appended to the visible list only if
                                            // this screen's ChatSender is already showing that
                                            // contact's chat.
                                            if (messageLayout instanceof ChatSender && ((ChatSender) messageLayout).getObjectID().equals(contact.getObjectID()))
                                                addMessage(msg, false);
                                        }
                                    } catch (Exception ex) {
                                        // Any exception stops the loop, so contacts after the
                                        // failing one are not sent, and the user is sent to log in
                                        // again.
                                        relogin();
                                    }
                                }

                                @Override
                                public void onContactsFailedToLoad() {
                                    Toast.makeText(getContext(), getContext().getString(R.string.failed_to_download_contacts), Toast.LENGTH_LONG).show();
                                }
                            });
                            uaContactPicker.show();
                            return true;
                        case R.id.claim:

                            final Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                    "mailto", "complaints@messenger.example", null));
                            try {
                                // The complaint describes an image by its body JSON and a file by
                                // its download url.
                                String body;
                                if (message.getContent() == MessageUAround.CONTENT.IMAGE)
                                    body = message.getMessageBody().toJSON().toString();
                                else {
                                    // This text stays in place when the first file is null; a
                                    // first entry that is neither a file nor a video becomes
                                    // "undefined".
                                    body = "empty body file";
                                    BodyFiles files = (BodyFiles) message.getMessageBody().getDeStatedClone(message);
                                    if (files.get(0) != null) {
                                        AbstractBody file = files.get(0);
                                        if (file instanceof BodyFile) {
                                            body = ((BodyFile) file).getUrlToFile();
                                        } else if (file instanceof BodyVideo) {
                                            // For a video, the url comes from the video's inner
                                            // file, matching what the click handler downloads.
                                            body = ((BodyVideo) file).getVideoFile().getUrlToFile();
                                        } else {
                                            body = "undefined";
                                        }
                                    }
                                }

                                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.letter_from_user));
                                emailIntent.putExtra(Intent.EXTRA_TEXT, "Complain messageId = " + message.getObjectID() + '\n' +
                                        "Complain messagePath = " + body + '\n' +
                                        "Complain messageChatId = " + currentChatObjectID + '\n' +
                                        "Complain groupId = " + view.getTag() + '\n' +
                                        "objectID= " + profileHelper.getCurrentProfileId() + '\n' +
                                        "device name= " + Build.MODEL + '\n' +
                                        "device os= " + Build.VERSION.RELEASE + '\n' +
                                        "apk versionCode : " + pInfo.versionCode + ", versionName : " + pInfo.versionName + '\n');
                                startActivity(Intent.createChooser(emailIntent, getString(R.string.write_email)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            return true;
                    }
                    return false;
                });
                popupMenuPhoto.getMenuInflater().inflate(R.menu.group_cliam_i, popupMenuPhoto.getMenu());
                popupMenuPhoto.show();
                break;
        }
    }

    /**
     * Returns 0 unless a subclass overrides it; both delete requests send this value as the group
     * id.
     */
    public int getGroupID() {
        return 0;
    }

    /**
     * Your own messages open your own profile by the current profile id; any other message opens
     * the profile stored in the message's objectID.
     */
    @Override
    public void onAvatarClick(MessageUAround message) {
        if (message.getType() == MessageUAround.TYPE.FROM_ME) {
            try {
                // Reading the current profile id can throw; in that case the user is sent to log
                // in again instead of seeing a profile.
                ProfileActivity.Companion.startActivityWithID(getContext(), profileHelper, profileHelper.getCurrentProfileId());
            } catch (Exception ex) {
                relogin();
            }
        } else {
            ProfileActivity.Companion.startActivityWithID(getContext(), profileHelper, message.getObjectID());
        }
    }

    /**
     * Your own messages get a plain delete confirmation, while others' messages offer a choice
     * between deleting and blocking the sender. Both delete paths cast the message to
     * GroupMessageUAround, so only group messages can be passed here.
     */
    @Override
    public void deleteMessage(final MessageUAround message) {
        try {
            // if objectID of current user == objectID of message sender
            if (message.getObjectID().equals(profileHelper.getCurrentProfileId())) {
                final ConfirmDialogPattern deletePhotoDialog = new ConfirmDialogPattern(ChatBaseActivity.this, getString(R.string.delete_photo_q), getString(R.string.delete), getString(R.string.dont_delete), new ConfirmDialogOptionSelected() {
                    @Override
                    public void onConfirm(Object... objects) {
                        // The message is removed from the list only after the server confirms the
                        // deletion; on error nothing changes.
                        profileHelper.deleteMsgFromGroup(getGroupID(), ((GroupMessageUAround) message).getGroupMessageID(), new Callback<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse object) {
                                messageDeleted(message);
                            }

                            @Override
                            public void onError(ExceptionWrapper wrapper) {

                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                deletePhotoDialog.show();
                // Returning here keeps the delete-or-block dialog below from also appearing for
                // your own messages.
                return;
            }
        } catch (Exception e) {
            relogin();
            return;
        }
        // make options delete message or block sender
        final ConfirmDialogPattern deletePhotoDialog = new ConfirmDialogPattern(ChatBaseActivity.this, getString(R.string.delete_or_block_q), getString(R.string.delete), getString(R.string.block2), new ConfirmDialogOptionSelected() {
            @Override
            public void onConfirm(Object... objects) {

                profileHelper.deleteMsgFromGroup(getGroupID(), ((GroupMessageUAround) message).getGroupMessageID(), new Callback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse object) {
                        messageDeleted(message);
                    }

                    @Override
                    public void onError(ExceptionWrapper wrapper) {

                    }
                });
            }

            @Override
            public void onCancel() {
                // Blocking only shows a toast on success; the message itself stays in the list.
                profileHelper.insertToBanList(new BanRequest(2, message.getObjectID()), new Callback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse object) {
                        Toast.makeText(ChatBaseActivity.this, getString(R.string.user_blocked), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onError(ExceptionWrapper wrapper) {

                    }
                });
            }
        });
        deletePhotoDialog.show();
    }

    /**
     * A body is turned into a contact using the message's objectID and shown in a dialog; a
     * message with no body is ignored.
     */
    public void showContactActionDialog(MessageUAround message) {
        if (message.getMessageBody() != null) {
            BodyContact contact = (BodyContact) message.getMessageBody().getDeStatedClone(message);
            new ContactPickedDialog(this, contact.getAsContactUar(message.getObjectID())).show();
        }
    }

    /**
     * These handlers pass picked content directly to messageLayout, which must already be assigned
     * before they run.
     */
    @Override
    public void handleVideo(String path) {
        messageLayout.sendFile(path, FilesFactory.MIME_TYPE.VIDEO);
    }

    @Override
    public void handlePhoto(String filename) {
        messageLayout.sendPhoto(filename);
    }

    @Override
    public void handleGetContactCode(UAContact uaContact) {
        messageLayout.sendContact(uaContact);
    }

    @Override
    public void handleSticker(Sticker sticker) {
        messageLayout.sendSticker(sticker);
    }

    @Override
    public void handleFile(String filename) {
        messageLayout.sendFile(filename, FilesFactory.MIME_TYPE.FILE);
    }
}
