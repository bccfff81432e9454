/*
 * Binds group chat messages with the base chat adapter's holders and adjusts each row. It hides
 * the message status and loads the message image into the avatar view when both are present. The
 * delete button is shown only when isMine is set. The constructor passes null as the base
 * adapter's second argument and sets the group id before any binding can happen.
 */
package by.zenvelia.uaround.ui.adapter;

import android.content.Context;
import android.view.View;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.MessageUAround;
import by.zenvelia.uaround.entity.WebImage;
import by.zenvelia.uaround.interfaces.RecyclerViewMessageClick;
import by.zenvelia.uaround.ui.adapter.chat.AbstractChatHolder;
import by.zenvelia.uaround.ui.adapter.chat.ChatHoldersKt;
import by.zenvelia.uaround.ui.adapter.chat.ChatMessageAdapter;

import com.bumptech.glide.Glide;

public class GroupMessageAdapter extends ChatMessageAdapter {

    private boolean isMine;

    public GroupMessageAdapter(Context context, boolean isMine, int groupId, RecyclerViewMessageClick onItemSelected, ProfileHelper helper) {
        super(context, null, onItemSelected, helper);
        this.isMine = isMine;
        setGroupId(groupId);
    }

    @Override
    public void onBindViewHolder(AbstractChatHolder holder, int position) {
        // The cast assumes every entry at a bound position is a MessageUAround.
        MessageUAround msg = (MessageUAround) getData().get(position);
        holder.bindChatMessage(msg, false);
        holder.hideMessageStatus();
        if (msg.getImage() != null) {
            if (holder.getMessageAvatarView() != null) {
                // Loads the 200 size variant, fitted to a 40dp circle, with the default avatar as
                // placeholder.
                Glide.with(holder.getMessageAvatarView())
                        .load(msg.getImage().getUrl(WebImage.RESIZE_VALUE.VALUE200))
                        .override(ChatHoldersKt.dpToPx(40), ChatHoldersKt.dpToPx(40))
                        .optionalCircleCrop()
                        .placeholder(R.drawable.no_av_contacts)
                        .into(holder.getMessageAvatarView());
            }
        }
        // Both branches set the visibility because holders are reused; INVISIBLE keeps the
        // button's space, so rows keep the same layout either way.
        if (!isMine) holder.getDeleteButton().setVisibility(View.INVISIBLE);
        else holder.getDeleteButton().setVisibility(View.VISIBLE);
    }
}
