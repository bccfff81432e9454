/*
 * Shows banned users in a RecyclerView, mixed with String headers. Each String entry becomes a
 * header row and any other entry becomes a user row with an avatar, a name and an unblock control.
 * Tapping unblock passes the bound User to the IAction given to the constructor. The caller can
 * then remove that user with userUnbaned, which redraws every row. addItem and addItems only
 * append and do not notify the RecyclerView, so the caller has to trigger a refresh after adding.
 */
package by.zenvelia.uaround.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.db.beans.Avatar;
import by.zenvelia.uaround.db.beans.User;
import by.zenvelia.uaround.entity.WebImage;
import by.zenvelia.uaround.interfaces.IAction;
import by.zenvelia.uaround.ui.adapter.chat.ChatHoldersKt;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class BannedUsersAdapter extends RecyclerView.Adapter<BannedUsersAdapter.AbstractBanHolder> {

    private Context context;
    /**
     * Holds the headers and users in display order; getItemViewType chooses each row's kind from
     * the runtime type of its entry.
     */
    private List<Object> data = new ArrayList<>();
    private IAction<User> iAction;

    public BannedUsersAdapter(Context context, IAction<User> iAction) {
        this.iAction = iAction;
        this.context = context;
    }

    @Override
    public AbstractBanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AbstractBanHolder ViewHolder;

        // Type 0 comes from a String entry. Every other type builds a user row, and
        // getItemViewType only ever produces 1 here; the user holder keeps that type in
        // holder.type.
        switch (viewType) {
            case 0:
                ViewHolder = new BanListGroupHolder(LayoutInflater.from(context).inflate(R.layout.item_group_header, parent, false));
                break;
            default:
                UserHolder holder = new UserHolder(LayoutInflater.from(context).inflate(R.layout.item_banned_user, parent, false), iAction);
                holder.type = viewType;
                ViewHolder = holder;
                break;
        }
        return ViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, ["Today", userA, userB] gives the types 0, 1, 1.
        if (data.get(position) instanceof String) return 0;
        else return 1;
    }

    @Override
    public void onBindViewHolder(AbstractBanHolder holder, int position) {
        // bind is called through the raw holder type, so the entry must match the holder: a String
        // for a header and a User for a user row.
        holder.bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void userUnbaned(User user){
        // Removal matches the user by equals. Headers stay in the list even when no user is left
        // under them.
        data.remove(user);
        notifyDataSetChanged();
    }

    public void addItem(Object item) {
        data.add(item);
    }
    public void addItems(List<Object> list){
        data.addAll(list);
    }

    /**
     * Returns the live list, so changes made through it reach the adapter without any notify call.
     */
    public List<Object> getData() {
        return data;
    }

    abstract static class AbstractBanHolder<T> extends RecyclerView.ViewHolder {
        public AbstractBanHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(T object);

    }

    public static class BanListGroupHolder extends AbstractBanHolder<String> {
        public TextView header;

        public BanListGroupHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.tv_date_title);
        }

        @Override
        public void bind(String date) {
            header.setText(date);
        }

    }

    public static class UserHolder extends AbstractBanHolder<User> implements View.OnClickListener {

        private User user;
        private IAction<User> iAction;

        public ImageView avatar;
        public TextView name;
        public int type;

        public UserHolder(View itemView, IAction<User> iAction) {
            super(itemView);
            this.iAction = iAction;
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            // Only the unblock view gets the listener, so tapping elsewhere on the row does
            // nothing here.
            itemView.findViewById(R.id.unblock).setOnClickListener(this);
        }

        @Override
        public void bind(User user) {
            // Stored so a click reports the user from the latest binding, because holders are
            // reused across positions.
            this.user = user;
            Avatar avatar = user.getAvatar();

            if (avatar != null) {
                // Loads the 200 size variant, fitted to a 40dp square and cropped to a circle,
                // with the default avatar shown while it loads.
                Glide.with(this.avatar)
                        .load(avatar.getUrl(WebImage.RESIZE_VALUE.VALUE200))
                        .override(ChatHoldersKt.dpToPx(40), ChatHoldersKt.dpToPx(40))
                        .optionalCircleCrop()
                        .placeholder(R.drawable.no_av_contacts)
                        .into(this.avatar);
            } else {
                // Setting the default image directly also replaces any picture left over from an
                // earlier binding of this reused view.
                this.avatar.setImageResource(R.drawable.no_av_contacts);
            }

            name.setText(user.getName());
        }

        @Override
        public void onClick(View v) {
            iAction.response(user);
        }
    }
}
