/*
 * Shows Referral items in equally sized cells. setData replaces the adapter's own list and redraws
 * everything. onBindViewHolder fills each recycled ReferralHolder from the item at its position,
 * and the click listener it sets reports that item through IReferralClick.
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
import by.zenvelia.uaround.entity.Referral;
import by.zenvelia.uaround.entity.WebImage;
import by.zenvelia.uaround.interfaces.IReferralClick;
import by.zenvelia.uaround.utils.Utils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of referrals: each cell shows the avatar, the name and how many people that referral
 * brought. A tap hands the referral to the listener.
 */
public class ReferralAdapter extends RecyclerView.Adapter<ReferralAdapter.ReferralHolder> {

    /**
     * setData copies the items into this list, so later changes to the caller's list do not show
     * here.
     */
    private List<Referral> data = new ArrayList<>();
    private Context context;
    private int size;
    private IReferralClick listener;

    public ReferralAdapter(Context context, int size, IReferralClick listener) {
        this.context = context;
        this.size = size;
        this.listener = listener;
    }

    public void setData(List<Referral> list) {
        data.clear();
        data.addAll(list);
        // A full refresh, since the whole list may have changed.
        notifyDataSetChanged();
    }

    @Override
    public ReferralHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_referral, parent, false);
        // Every cell is sized to the size given to the constructor.
        Utils.setViewSize(itemView, size);
        return new ReferralHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ReferralHolder holder, int position) {
        Referral referral = data.get(position);
        // The avatar is requested at the 200 resize value and cropped to a circle; the placeholder
        // shows while it loads.
        Glide.with(holder.avatar)
                .load(WebImage.resize(referral.getAvatar(), WebImage.RESIZE_VALUE.VALUE200))
                .optionalCircleCrop()
                .placeholder(R.drawable.no_av_contacts)
                .into(holder.avatar);
        holder.name.setText(referral.getName());
        // String.valueOf turns the count into text; an int passed to setText would be taken as a
        // string resource id.
        holder.count.setText(String.valueOf(referral.getReferrals()));
        // The listener is set on every bind, so a recycled cell reports the referral it now shows,
        // not the one it was created for.
        holder.itemView.setOnClickListener(v -> listener.onReferralClick(referral));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ReferralHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView name;
        private TextView count;

        ReferralHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            count = itemView.findViewById(R.id.tv_count);
        }
    }
}
