package by.zenvelia.uaround.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.db.DBHelper;
import by.zenvelia.uaround.db.beans.User;
import by.zenvelia.uaround.db.profile.EmptyProfileException;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.MessageUAround;
import by.zenvelia.uaround.entity.StoredProfileFinder;
import by.zenvelia.uaround.entity.WebImage;
import by.zenvelia.uaround.entity.contacts.UAContact;
import by.zenvelia.uaround.entity.message.BodyMessage;
import by.zenvelia.uaround.interfaces.IChatListener;
import by.zenvelia.uaround.task.Callback;
import by.zenvelia.uaround.task.ExceptionWrapper;
import by.zenvelia.uaround.task.responses.UserResponse;
import by.zenvelia.uaround.ui.adapter.chat.ChatHoldersKt;
import by.zenvelia.uaround.utils.Constants;
import by.zenvelia.uaround.view.swipe.SwipeLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One row per contact. The swipe open state lives in the item wrapper, not the view, so it
 * survives row recycling.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatHolder> {

    private Context mContext;
    private ProfileHelper profileHelper;
    private IChatListener mOnItemSelected;
    private List<UAContactAdapter> mItems;

    public ChatAdapter(Context context, ProfileHelper profileHelper, IChatListener onItemSelected) {
        mItems = new ArrayList<>();
        mContext = context;
        this.profileHelper = profileHelper;
        mOnItemSelected = onItemSelected;
    }

    /**
     * A contact counts as a duplicate only when both object id and name match an existing row. The
     * new contact's id and name must be non-null.
     */
    private void addChat(UAContact uaContact) {
        boolean add = true;
        for (UAContactAdapter item : mItems) {
            UAContact checkItem = item.getUAContact();
            if (uaContact.getObjectID().equals(checkItem.getObjectID())
                    && uaContact.getName().equals(checkItem.getName()))
                add = false;
        }
        if (add) {
            mItems.add(new UAContactAdapter(uaContact));
            notifyDataSetChanged();
        }
    }

    @Override
    public ChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_chat, parent, false);
        ChatHolder holder = new ChatHolder(v, mOnItemSelected, profileHelper);
        v.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ChatHolder holder, int position) {
        holder.bind(mItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    // Refreshes unread counts and orders chats by them, most unread first
    public void sort() {
        // Any exception, such as a failing database lookup, ends both passes. Counts set before it
        // stay, and no notify is sent.
        try {
            for (UAContactAdapter itemAdapter : mItems) {
                itemAdapter.getUAContact().setUnreadMessages(DBHelper.getInstance(profileHelper.getCurrentProfileId()).countUnreadMessagesByProfileID(itemAdapter.getUAContact().getObjectID()));
            }
            // Exchange sort, descending by unread count. Equal counts can change order: [1a, 1b,
            // 2] becomes [2, 1b, 1a].
            for (int i = 0; i < mItems.size(); i++) {
                for (int j = i + 1; j < mItems.size(); j++) {
                    UAContact currentItem = mItems.get(i).getUAContact();
                    UAContact item = mItems.get(j).getUAContact();

                    if (currentItem.getUnreadMessages() < item.getUnreadMessages()) {
                        UAContactAdapter tempContact = mItems.get(i);
                        mItems.set(i, mItems.get(j));
                        mItems.set(j, tempContact);
                    }
                }
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Contacts stored locally are added at once. Unknown ids are fetched asynchronously and added
     * when the response arrives, so rows can appear after this returns.
     */
    public void setNewData(List<String> newData) {
        // No notify here; the sort() at the end issues it.
        mItems.clear();
        for (String oppositeUserObjectId : newData) {
            UAContact uaContact = null;
            try {
                uaContact = new StoredProfileFinder(oppositeUserObjectId, profileHelper.getCurrentProfileId()).findProfile();
            } catch (EmptyProfileException e) {
                e.printStackTrace();
            }
            // Null covers both a missing stored profile and an EmptyProfileException.
            if (uaContact == null) {
                profileHelper.getUser(oppositeUserObjectId, new Callback<UserResponse>() {
                    @Override
                    public void onSuccess(UserResponse result) {
                        // Only the first user in the response is used.
                        if (result.getUsers() != null && result.getUsers().getData() != null && result.getUsers().getData().size() > 0) {
                            User user = (User) result.getUsers().getData().get(0);
                            UAContact uaContact = new UAContact();
                            uaContact.setAvatar(user.getAvatar().getUrl());
                            uaContact.setObjectID(user.getObjectID());
                            uaContact.setName(user.getName());
                            // Relies on UAContact.equals; addChat also runs its own id and name
                            // check.
                            if (!mItems.contains(uaContact)) {
                                try {
                                    // The profile is cached before the row is added, so later
                                    // rebuilds find it locally. If caching throws, the contact is
                                    // not added.
                                    DBHelper.getInstance(profileHelper.getCurrentProfileId()).createCacheProfile(uaContact);
                                    addChat(uaContact);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Re-sorts after each asynchronous arrival so the new row lands in
                            // unread order.
                            sort();
                        }
                    }

                    // Errors are ignored; that id simply gets no row.
                    @Override
                    public void onError(ExceptionWrapper exception) {

                    }
                });
            } else {
                addChat(uaContact);
            }
        }
        sort();
    }

    /**
     * Removes every matching row. It does not notify, so the caller must refresh the view.
     */
    public void remove(UAContact uaContact) {
        Iterator<UAContactAdapter> iterator = mItems.iterator();
        while (iterator.hasNext()) {
            UAContactAdapter contactAdapter = iterator.next();
            if (contactAdapter.getUAContact().equals(uaContact)) {
                iterator.remove();
            }
        }
    }

    /**
     * Pairs a contact with its swipe-open flag.
     */
    static class UAContactAdapter {
        private UAContact mUAContact;
        private boolean isOpened = false;

        public UAContactAdapter(UAContact uaContact) {
            mUAContact = uaContact;
        }

        public boolean isOpened() {
            return isOpened;
        }

        public UAContact getUAContact() {
            return mUAContact;
        }
    }

    class ChatHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private SwipeLayout mSwipeLayout;
        private UAContactAdapter adapterContact;
        private ProfileHelper profileHelper;
        private IChatListener mOnItemSelected;
        private ImageView mAvatar;
        private ImageView avatarR;
        private TextView mName;
        private TextView mLastMessageTime;
        private TextView mLastMsg;
        private TextView mUnreadMessages;

        private ChatHolder (View itemView, IChatListener onItemSelected, ProfileHelper profileHelper) {
            super(itemView);
            this.profileHelper = profileHelper;
            // The root click uses uaround.german.R.id.root, the same id onClick checks for.
            itemView.findViewById(uaround.german.R.id.root).setOnClickListener(this);
            itemView.findViewById(R.id.chat_remove).setOnClickListener(this);
            itemView.findViewById(R.id.chat_block_user).setOnClickListener(this);
            mSwipeLayout = itemView.findViewById(R.id.swipe);
            mSwipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {}

                @Override
                public void onOpen(SwipeLayout layout) {
                    // Writes to the currently bound wrapper, so the flag follows the data rather
                    // than the view.
                    adapterContact.isOpened = true;
                }

                @Override
                public void onStartClose(SwipeLayout layout) {}

                @Override
                public void onClose(SwipeLayout layout) {
                    adapterContact.isOpened = false;
                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {}

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {}
            });
            mOnItemSelected = onItemSelected;
            mAvatar = itemView.findViewById(R.id.avatar);
            avatarR = itemView.findViewById(R.id.round_avatar);
            mName = itemView.findViewById(R.id.name);
            mLastMessageTime = itemView.findViewById(R.id.last_message_time);
            mLastMsg = itemView.findViewById(R.id.last_message);
            mUnreadMessages = itemView.findViewById(R.id.unread_messages);
        }

        private void bind(UAContactAdapter adapterContact) {
            this.adapterContact = adapterContact;
            // Restores the swipe state on rebind; otherwise a recycled row would show the previous
            // row's open state.
            if (adapterContact.isOpened) {
                mSwipeLayout.open();
            } else {
                mSwipeLayout.close();
            }

            UAContact uaContact = adapterContact.getUAContact();
            Glide.with(mAvatar)
                    .load(WebImage.resize(uaContact.getAvatar(), WebImage.RESIZE_VALUE.VALUE200))
                    .override(ChatHoldersKt.dpToPx(48), ChatHoldersKt.dpToPx(48))
                    .optionalCircleCrop()
                    .placeholder(R.drawable.no_av_contacts)
                    .into(mAvatar);
            // INVISIBLE keeps the round_avatar space in the layout for phone contacts.
            if (uaContact.isPhoneContact()) {
                avatarR.setVisibility(View.INVISIBLE);
            } else {
                avatarR.setVisibility(View.VISIBLE);
            }
            mName.setText(uaContact.getName());
            MessageUAround lastMessage = null;
            // Any database error is shown as "no last message".
            try {
                lastMessage = DBHelper.getInstance(profileHelper.getCurrentProfileId()).getLastMessage(uaContact.getObjectID());
            } catch (Exception e) {}
            if (lastMessage != null) {
                mLastMessageTime.setText(lastMessage.getLastModifiedAsText());
                switch (lastMessage.getContent()) {
                    default:
                        mLastMsg.setText(lastMessage.getMessageForNotification(mContext));
                        break;
                    // Plain text is cut to 90 characters plus "..."; a 120-character text shows
                    // its first 90. Other kinds use the notification text.
                    case MESSAGE:
                        String msg = ((BodyMessage) lastMessage.getMessageBody()) .getMessageText();
                        if (msg.length() > 90) {
                            msg = msg.substring(0, 90) + "...";
                        }
                        mLastMsg.setText(msg);
                        break;
                }
            } else {
                mLastMessageTime.setText(Constants.EMPTY);
                mLastMsg.setText(Constants.EMPTY);
            }
            int unreadMessages = uaContact.getUnreadMessages();
            // A zero count hides the badge but keeps its layout space.
            if (unreadMessages == 0) {
                mUnreadMessages.setVisibility(View.INVISIBLE);
            } else {
                mUnreadMessages.setVisibility(View.VISIBLE);
                mUnreadMessages.setText(String.valueOf(unreadMessages));
            }
        }

        @Override
        public void onClick(View v) {
            UAContact uaContact = adapterContact.getUAContact();
            switch (v.getId()) {
                case R.id.chat_block_user:
                    mOnItemSelected.onBlockChat(uaContact);
                    break;
                case R.id.chat_remove:
                    mOnItemSelected.onRemoveChat(uaContact);
                    break;
                case uaround.german.R.id.root:
                    mOnItemSelected.onChatItemClick(uaContact);
                    break;
            }
        }
    }
}
