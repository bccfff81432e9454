/*
 * Runs one chat screen whose list, held by ChatMessageAdapter, is kept oldest first. loadHistory
 * fills it at creation, onPause and onResume use storedBefore to append what was stored while the
 * screen was covered, and onMessageEvent applies live inserts, updates and removals. New photos
 * and files go through upload, whose callbacks drive showProgress and, on success, uploaded.
 * currentChatObjectID names this contact from onCreate and onResume until onDestroy.
 */
package by.zenvelia.uaround.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.db.DBHelper;
import by.zenvelia.uaround.entity.FilesFactory;
import by.zenvelia.uaround.entity.MessageUAround;
import by.zenvelia.uaround.entity.Profile;
import by.zenvelia.uaround.entity.contacts.UAContact;
import by.zenvelia.uaround.entity.eventbus.MessageEventBusAction;
import by.zenvelia.uaround.entity.message.BodyFiles;
import by.zenvelia.uaround.services.WssManager;
import by.zenvelia.uaround.task.ExceptionWrapper;
import by.zenvelia.uaround.task.ProgressCallback;
import by.zenvelia.uaround.task.responses.UploadFileResponse;
import by.zenvelia.uaround.task.responses.UploadResponse;
import by.zenvelia.uaround.ui.activity.abstr.ChatBaseActivity;
import by.zenvelia.uaround.ui.adapter.chat.ChatMessageAdapter;
import by.zenvelia.uaround.ui.adapter.chat.HolderChatImageNewContent;
import by.zenvelia.uaround.ui.adapter.chat.HolderFilable;
import by.zenvelia.uaround.utils.MyLittleCrypter;
import by.zenvelia.uaround.utils.Utils;
import by.zenvelia.uaround.view.BaseSender;
import by.zenvelia.uaround.view.ChatSender;
import by.zenvelia.uaround.view.pagination.ChatMessageRecyclerView;
import by.zenvelia.uaround.view.toolbars.MyDefaultToolbar;

import java.io.File;
import java.util.List;

/**
 * The one-to-one chat with the contact in the "contact" extra: history from DBHelper, sending
 * through the ChatSender, live updates from MessageEventBusAction. Photos and files are stored
 * first and sent once their upload is done.
 */
public class ChatActivity extends ChatBaseActivity {

    /**
     * Stays null only when onCreate finished early; the lifecycle methods check it, and
     * onMessageEvent checks the adapter, which is then null too.
     */
    private UAContact contact;
    private ChatMessageAdapter mChatAdapter;
    private ChatMessageRecyclerView chatView;
    /** The highest stored message id when the chat was last covered by another screen. */
    private long storedBefore = Long.MAX_VALUE;

    public static void startActivity(Context context, Profile profile) {
        startActivityWithExtraUAContact(context, UAContact.fromProfile(profile), ChatActivity.class);
    }

    public static void startActivityToFront(Context context, UAContact contact) {
        context.startActivity(createPushIntent(context, contact));
    }

    /**
     * NEW_TASK because notifications and the splash start it from outside a task of ours.
     */
    public static Intent createPushIntent(Context context, UAContact contact) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("contact", contact);
        // CLEAR_TOP removes any activities stacked above an existing ChatActivity in the target
        // task, so the chat comes back to the front.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        contact = (UAContact) getIntent().getSerializableExtra("contact");
        // Without a contact or its object id nothing can be loaded or sent, so the screen closes
        // before any view is wired and mChatAdapter stays null.
        if (contact == null || TextUtils.isEmpty(contact.getObjectID())) {
            finish();
            return;
        }
        currentChatObjectID = contact.getObjectID();

        MyDefaultToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setToolbarText(contact.getName());

        ChatSender chatSender = findViewById(R.id.message_layout);
        chatSender.setObjectID(contact.getObjectID());
        chatSender.setProfileHelper(profileHelper);
        chatSender.init(this, profileHelper);
        messageLayout = chatSender;

        chatView = findViewById(R.id.chat_view);
        chatView.setProfileHelper(profileHelper);
        mChatAdapter = new ChatMessageAdapter(this, contact.getAvatar(), this, profileHelper);
        chatView.setAdapter(mChatAdapter);
        // History loads last because it fills mChatAdapter, which must already be attached to
        // chatView for the scroll to the newest row to apply.
        loadHistory();
    }

    /**
     * What was stored while another screen covered the chat (coins sent from TransferActivity,
     * messages received meanwhile) joins the end of the list, oldest first.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (contact == null)
            return;
        // Set again on every resume, since another chat screen opened in the meantime sets it to
        // its own contact.
        currentChatObjectID = contact.getObjectID();
        try {
            List<MessageUAround> messages = stored();
            // stored() lists newest first, so walking from the end appends oldest first: with
            // storedBefore 57 and ids 59 and 58 newly stored, 58 is added, then 59. The first
            // resume after onCreate adds nothing while storedBefore is still Long.MAX_VALUE, and
            // only the newest twenty are considered.
            for (int i = messages.size() - 1; i >= 0; i--) {
                MessageUAround message = messages.get(i);
                // contains uses MessageUAround's equals and skips rows already shown, such as ones
                // added live by onMessageEvent.
                if (message.getID() > storedBefore && !mChatAdapter.getData().contains(message)) {
                    markRead(message);
                    addMessage(message, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (contact == null)
            return;
        try {
            // Starts at 0 so that, with no stored messages, any message stored before the next
            // resume counts as new.
            storedBefore = 0;
            for (MessageUAround message : stored())
                storedBefore = Math.max(storedBefore, message.getID());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still names this contact, so a newer chat screen that set its own id
        // keeps it.
        if (contact != null && contact.getObjectID().equals(currentChatObjectID))
            currentChatObjectID = null;
    }

    /**
     * The newest twenty, shown oldest first; older pages come from ChatMessageRecyclerView.
     */
    private void loadHistory() {
        try {
            List<MessageUAround> messages = stored();
            for (MessageUAround message : messages) {
                markRead(message);
                // Inserting each newest-first row at index 0 reverses the order: ids 30, 29, 28
                // end up as 28, 29, 30, with the newest last.
                mChatAdapter.getData().add(0, message);
            }
            mChatAdapter.notifyDataSetChanged();
            chatView.scrollToPosition(mChatAdapter.getItemCount() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The newest twenty stored messages of this chat, newest first.
     */
    private List<MessageUAround> stored() throws Exception {
        return DBHelper.getInstance(profileHelper.getCurrentProfileId())
                .getTwentyMessagesByProfileIDFromMS(contact.getObjectID(), Long.MAX_VALUE);
    }

    /**
     * A received message (status 2) becomes read (3) once it is shown here.
     */
    private void markRead(MessageUAround message) throws Exception {
        // Own messages and ones already at 3 are left alone and cause no database write.
        if (!message.isMine() && message.getMessageStatus() == 2) {
            message.setMessageStatus(3);
            DBHelper.getInstance(profileHelper.getCurrentProfileId()).updateMessage(message, profileHelper);
        }
    }

    public ChatMessageAdapter getmChatAdapter() {
        return mChatAdapter;
    }

    public RecyclerView getChatView() {
        return chatView;
    }

    /**
     * isNew marks a stored photo or file that still has to be uploaded before it is sent.
     */
    @Override
    public void addMessage(MessageUAround message, boolean isNew) {
        // The upload starts only after the row exists, so showProgress can find the message by
        // indexOf.
        mChatAdapter.getData().add(message);
        mChatAdapter.notifyItemInserted(mChatAdapter.getItemCount() - 1);
        chatView.scrollToPosition(mChatAdapter.getItemCount() - 1);
        if (isNew)
            upload(message);
    }

    @Override
    public void addMessageToStart(MessageUAround message) {
        // Inserts without notifying the adapter, so the row appears only when a later notify call
        // refreshes the list.
        mChatAdapter.getData().add(0, message);
    }

    @Override
    public void addMessageToStartWithScroll(MessageUAround message) {
        mChatAdapter.getData().add(0, message);
        mChatAdapter.notifyDataSetChanged();
        chatView.scrollToPosition(mChatAdapter.getItemCount() - 1);
    }

    @Override
    public void messageDeleted(MessageUAround message) {
        // remove matches by equals; a message not in the list changes nothing, but the list is
        // still redrawn.
        mChatAdapter.getData().remove(message);
        mChatAdapter.notifyDataSetChanged();
    }

    /**
     * Only events of this chat count. Messages match by their stored id.
     */
    @Override
    public void onMessageEvent(MessageEventBusAction action) {
        // All list changes run on the UI thread. The mChatAdapter check comes before contact is
        // used, and contact is null only when mChatAdapter is too.
        runOnUiThread(() -> {
            MessageUAround message = action.messageUAround;
            if (message == null || mChatAdapter == null || !contact.getObjectID().equals(message.getObjectID()))
                return;
            List<MessageUAround> data = mChatAdapter.getData();
            int index = data.indexOf(message);
            switch (action.status) {
                case MESSAGE_RECEIVED:
                    // A message already listed is not added twice; a new one is marked read before
                    // it is appended, and it is still shown if marking fails.
                    if (index < 0) {
                        try {
                            markRead(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        data.add(message);
                        mChatAdapter.notifyItemInserted(data.size() - 1);
                        chatView.scrollToPosition(data.size() - 1);
                    }
                    break;
                case MESSAGE_UPDATED:
                    // Updates and removals of messages not in the list are ignored; an update
                    // swaps in the event's instance.
                    if (index >= 0) {
                        data.set(index, message);
                        mChatAdapter.notifyItemChanged(index);
                    }
                    break;
                case MESSAGE_REMOVED:
                    if (index >= 0) {
                        data.remove(index);
                        mChatAdapter.notifyItemRemoved(index);
                    }
                    break;
            }
        });
    }

    private void upload(MessageUAround message) {
        String path = message.getLocalPath();
        // Without a local file there is nothing to upload, so the message stays as stored and no
        // progress is shown.
        if (TextUtils.isEmpty(path))
            return;
        File file = new File(path);
        if (message.getContent() == MessageUAround.CONTENT.IMAGE) {
            BaseSender.sendPhotoToServer(profileHelper, file, new ProgressCallback<UploadResponse>() {
                @Override
                public void onProgress(int progress) {
                    showProgress(message, progress);
                }

                @Override
                public void onSuccess(UploadResponse response) {
                    // The answer is joined into one URL: host "h/", dirname "d/", filename "f" and
                    // extension "jpg" give "h/d/f.jpg" before checkHTTPS.
                    String url = Utils.checkHTTPS(response.getHost() + response.getDirname() + response.getFilename() + "." + response.getExtension());
                    message.setMessageBody(MessageUAround.CONTENT.IMAGE, url, path);
                    uploaded(message);
                }

                @Override
                public void onError(ExceptionWrapper throwable) {
                    // -1 clears the progress display without calling uploaded, so the message is
                    // not passed on.
                    showProgress(message, -1);
                }
            });
        } else {
            // Messages without a MIME type upload as FILE, and the same type goes into the stored
            // body.
            FilesFactory.MIME_TYPE mime = message.getMimeType() != null ? message.getMimeType() : FilesFactory.MIME_TYPE.FILE;
            BaseSender.sendFileToServer(profileHelper, file, mime, new ProgressCallback<UploadFileResponse>() {
                @Override
                public void onProgress(int progress) {
                    showProgress(message, progress);
                }

                @Override
                public void onSuccess(UploadFileResponse response) {
                    message.setMessageBody(new BodyFiles(path, response.getFiles(), mime));
                    uploaded(message);
                }

                @Override
                public void onError(ExceptionWrapper throwable) {
                    showProgress(message, -1);
                }
            });
        }
    }

    /**
     * The uploaded body is encrypted like the rest of the chat, stored, then sent.
     */
    private void uploaded(MessageUAround message) {
        String key = MyLittleCrypter.getInstance().findKey(message.getObjectID());
        // Encrypted only when zipState is 1 and a key exists for this chat. Encryption comes
        // before the database write, so the stored copy matches the one handed to WssManager.
        if (message.getZipState() == 1 && key != null)
            message.getMessageBody().crypt(key);
        try {
            // A failed database write is only logged; the message is still passed on.
            DBHelper.getInstance(profileHelper.getCurrentProfileId()).updateMessage(message, profileHelper);
        } catch (Exception e) {
            e.printStackTrace();
        }
        WssManager.getInstance(message);
        showProgress(message, -1);
    }

    private void showProgress(MessageUAround message, int progress) {
        // The progress is also kept on the message so that a row bound later shows it; only a row
        // currently laid out has a holder to update directly.
        runOnUiThread(() -> {
            message.setProgress(progress);
            int index = mChatAdapter.getData().indexOf(message);
            if (index < 0)
                return;
            RecyclerView.ViewHolder holder = chatView.findViewHolderForAdapterPosition(index);
            if (holder instanceof HolderChatImageNewContent)
                ((HolderChatImageNewContent) holder).setProgress(progress);
            else if (holder instanceof HolderFilable)
                ((HolderFilable) holder).setProgress(progress);
            // A negative value means the upload ended or failed, so the whole row is rebound to
            // its final state.
            if (progress < 0)
                mChatAdapter.notifyItemChanged(index);
        });
    }
}
