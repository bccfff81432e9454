/*
 * Builds the navigation drawer from a list of ButtonMenuType items: a profile header, a balance
 * row, rows with an unread-message counter, plain clickable rows and a button. Every position is
 * its own view type, so onCreateViewHolder picks the layout from the item at that index, and
 * onBindViewHolder fills the views for that item's type. Selection lives in mChecked:
 * setCheckedAndClick runs the item's action and, for selectable items, records the index, saves it
 * as the last category and redraws so setSelected recolours the rows. One shared click listener is
 * attached to every row's root view.
 */
package by.zenvelia.uaround.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.db.DBHelper;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.WebImage;
import by.zenvelia.uaround.entity.menu.ButtonMenuType;
import by.zenvelia.uaround.entity.menu.SelectableMenuItem;
import by.zenvelia.uaround.ui.adapter.chat.ChatHoldersKt;
import by.zenvelia.uaround.utils.SharedPreference;

import com.bumptech.glide.Glide;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class NavigationBarAdapter extends RecyclerView.Adapter<NavigationBarAdapter.DrawerHolder> {

    private Context mContext;
    private List<ButtonMenuType> mMenuData;

    private View.OnClickListener mOnClickListener;

    /**
     * Index of the highlighted row; -1 means no row is highlighted, so every selectable row draws
     * its unchecked image and white text.
     */
    private int mChecked = -1;
    private ProfileHelper profileHelper;

    public NavigationBarAdapter(Context context, ProfileHelper profileHelper, List<ButtonMenuType> menuData, View.OnClickListener listener) {
        this.mContext = context;
        this.mMenuData = menuData;
        mOnClickListener = listener;
        this.profileHelper = profileHelper;
    }

    /**
     * Non-selectable items only run their onClick and leave the highlight and the saved category
     * untouched.
     */
    public void setCheckedAndClick(int checked) {
        ButtonMenuType buttonMenuType = mMenuData.get(checked);
        buttonMenuType.onClick();
        if (buttonMenuType.isSelectable()) {
            mChecked = checked;

            SharedPreference.getInstance().setLastCategory(checked);

            notifyDataSetChanged();
        }
    }

    /**
     * Casts the item to SelectableMenuItem, which is why it is called only for BALANCE, CLICKABLE
     * and CLICKABLE_MESSAGE_COUNTER rows; the checked row gets its checked icon and red text,
     * every other row the unchecked icon and white text.
     */
    private void setSelected(int position, DrawerHolder holder) {
        SelectableMenuItem selectableMenuType = (SelectableMenuItem) mMenuData.get(position);

        if (mChecked == position) {
            holder.optionImage.setImageResource(selectableMenuType.getCheckedImageRes());
            holder.optionText.setTextColor(mContext.getResources().getColor(R.color.menu_red_color));

        } else {
            holder.optionImage.setImageResource(selectableMenuType.getUncheckedImageRes());
            holder.optionText.setTextColor(mContext.getResources().getColor(R.color.white));

        }
    }

    @NotNull
    @Override
    public DrawerHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // viewType equals the position (see getItemViewType), so the layout is chosen by that
        // item's type; the three counter-capable types share one option-row layout.
        switch (mMenuData.get(viewType).getType()) {
            case PROFILE:
                view = inflater.inflate(R.layout.item_navigation_bar_header, parent, false);
                break;
            case CLICKABLE:
            case BALANCE:
            case CLICKABLE_MESSAGE_COUNTER:
                view = inflater.inflate(R.layout.item_navigation_bar_choose_options, parent, false);
                break;
            case BUTTON:
                view = inflater.inflate(R.layout.item_navigation_bar_button, parent, false);
                break;
        }

        DrawerHolder holder = new DrawerHolder(view);
        view.setOnClickListener(mOnClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NotNull DrawerHolder holder, int position) {
        ButtonMenuType buttonMenuType = mMenuData.get(position);

        // Hidden first on every bind so a counter from an earlier bind does not stay visible, e.g.
        // after unread messages drop to zero; the null check covers layouts without an
        // unread_messages view.
        if (holder.unreadMessageCount != null)
            holder.unreadMessageCount.setVisibility(View.INVISIBLE);

        switch (mMenuData.get(position).getType()) {
            case PROFILE:
                // Profile lookup failures are printed and swallowed, so a missing profile leaves
                // the header partly filled instead of breaking the drawer.
                try {
                    holder.name.setText(profileHelper.getCurrentProfileName());
                    holder.city.setText(profileHelper.getCurrentProfileCity());

                    Glide.with(holder.avatar).
                            load(profileHelper.getWebImage().getUrl(WebImage.RESIZE_VALUE.VALUE200))
                            .override(ChatHoldersKt.dpToPx(60), ChatHoldersKt.dpToPx(60))
                            .optionalCircleCrop()
                            .placeholder(R.drawable.no_av_contacts).into(holder.avatar);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case BALANCE:
                // The balance reuses the unread-counter view and shows it whatever the value.
                holder.unreadMessageCount.setVisibility(View.VISIBLE);
                try {
                    holder.unreadMessageCount.setText(String.valueOf(profileHelper.getCurrentProfileBalance()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setSelected(position, holder);
                holder.optionText.setText(buttonMenuType.getMenuText());

                break;
            case CLICKABLE_MESSAGE_COUNTER:
                try {
                    // The counter is relation messages plus chat messages for the current profile;
                    // e.g. 3 and 2 show "5", while 0 and 0 keep it hidden.
                    int messageCount = DBHelper.getInstance(profileHelper.getCurrentProfileId()).getUnreadMessagesInRelations() + DBHelper.getInstance(profileHelper.getCurrentProfileId()).getUnreadMessagesInChats();

                    if (messageCount != 0) {
                        holder.unreadMessageCount.setVisibility(View.VISIBLE);
                        holder.unreadMessageCount.setText(messageCount + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            // CLICKABLE_MESSAGE_COUNTER has no break and falls through here, so counter rows also
            // get the selection colours and menu text.
            case CLICKABLE:
                setSelected(position, holder);
                holder.optionText.setText(buttonMenuType.getMenuText());
                break;
            case BUTTON:
                holder.button.setText(buttonMenuType.getMenuText());
                break;
        }
    }

    /**
     * Returning the position makes each row its own view type, which is how onCreateViewHolder
     * learns which item it inflates for; a holder is therefore only ever rebound to the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mMenuData.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    static class DrawerHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;
        TextView city;
        ImageView optionImage;
        TextView optionText;
        TextView unreadMessageCount;

        TextView balance;
        Button button;

        /**
         * Looks up every view any of the layouts might contain; ids absent from the inflated
         * layout leave that field null, so only the fields matching the row's type hold views.
         */
        DrawerHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            city = itemView.findViewById(R.id.city);

            optionImage = itemView.findViewById(R.id.option_image);
            optionText = itemView.findViewById(R.id.option_text);

            balance = itemView.findViewById(R.id.balance);
            unreadMessageCount = itemView.findViewById(R.id.unread_messages);

            button = itemView.findViewById(R.id.button_text);
        }
    }
}
