/*
 * Lets the user pick several contacts from a list and exposes them through getSelected. Each
 * holder stores its row position; a tap sends that position to onItemClicked, which toggles the
 * contact at that index in the selected list and redraws all rows, so onBindViewHolder paints
 * selected rows gray and the rest white. setData replaces the list but leaves selected as it is.
 */
package by.zenvelia.uaround.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.entity.contacts.UAContact;
import by.zenvelia.uaround.interfaces.IAction;
import by.zenvelia.uaround.ui.adapter.chat.ChatHoldersKt;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class UAContactPickerAdapter extends RecyclerView.Adapter<UAContactPickerAdapter.ContactsHolder> {
    private List<UAContact> data = new ArrayList<>();
    /**
     * Membership is tested with contains and removed with remove, so it relies on UAContact
     * equality; tapping a contact equal to one already selected removes it.
     */
    private List<UAContact> selected = new ArrayList<>();

    private Context context;

    private IAction onItemClicked = new IAction() {
        @Override public void response(Object position) {
            // position is the Integer sent by the holder; a tap toggles, so tapping the same row
            // twice leaves it unselected.
            UAContact uaContact = data.get((int)position);
            if(selected.contains(uaContact)) {
                selected.remove(uaContact);
            } else {
                selected.add(uaContact);
            }
            notifyDataSetChanged();
        }
    };

    public UAContactPickerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ContactsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ContactsHolder holder;

        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.item_contacts_users, parent, false);

        holder = new ContactsHolder(itemView, onItemClicked);
        itemView.setTag(holder);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ContactsHolder holder, int position) {
        UAContact item = data.get(position);

        // Refreshed on every bind because recycled holders move between rows.
        holder.setPosition(position);

        if (selected.contains(item)) {
            holder.background.setBackgroundColor(context.getResources().getColor(R.color.gray));
        } else {
            holder.background.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        // The divider is hidden only under the last row.
        if(position == data.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        holder.position = position;

        String name = "";

        String avaContacts = item.getAvatar();
        name = item.getName();
        // Turns & into > and ! into < before parsing as HTML, so a name stored as "!b&Ann!/b&"
        // renders as bold "Ann".
        name = name.replace("&", ">");
        name = name.replace("!", "<");

        holder.tvUserNameContacts.setText(Html.fromHtml(name));

        // A null or empty avatar URL shows the no-avatar drawable without Glide; otherwise the
        // image loads at 58dp square, circle-cropped.
        if (avaContacts != null && !avaContacts.equals("")) {
            Glide.with(holder.ivAvaUserContacts)
                    .load(avaContacts)
                    .override(ChatHoldersKt.dpToPx(58), ChatHoldersKt.dpToPx(58))
                    .optionalCircleCrop()
                    .placeholder(R.drawable.no_av_contacts)
                    .into(holder.ivAvaUserContacts);
        } else {
            holder.ivAvaUserContacts.setImageResource(R.drawable.no_av_contacts);
        }

        // The ivUaround badge is hidden for phone-book contacts and shown for the rest.
        if (item.isPhoneContact()) {
            holder.ivUaround.setVisibility(View.GONE);
        } else {
            holder.ivUaround.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Copies into the adapter's own list, so later changes to uaContacts do not show.
     */
    public void setData(List<UAContact> uaContacts) {
        data.clear();
        data.addAll(uaContacts);
        notifyDataSetChanged();
    }

    static class ContactsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivAvaUserContacts;
        private TextView tvUserNameContacts;
        private RelativeLayout background;
        private ImageView ivUaround;

        public ImageView divider;

        public int position;

        private IAction click;

        ContactsHolder(View itemView, IAction click) {
            super(itemView);

            this.click = click;

            ivAvaUserContacts = itemView.findViewById(R.id.iv_ava_user_contacts);
            background = itemView.findViewById(R.id.ll_block);
            // Only the ll_block background takes clicks, each reporting the holder's stored
            // position.
            background.setOnClickListener(this);
            ivUaround = itemView.findViewById(R.id.iv_u);
            tvUserNameContacts = itemView.findViewById(R.id.tv_user_name_contacts);
            divider = itemView.findViewById(R.id.divider);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            click.response(position);
        }
    }

    /**
     * Returns the live list the adapter toggles, not a copy, so it keeps changing as the user
     * taps.
     */
    public List<UAContact> getSelected() {
        return selected;
    }
}
