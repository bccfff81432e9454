/*
 * Shows a row of relation avatars in which position 0 is a fixed entry: clearList resets the data
 * to a single null element, and that first row always draws main_avatar and reports a click with
 * null. Later rows come from add or add2, show the profile's avatar or a sex-based placeholder,
 * and report a click with the profile's object id. Every row is inflated from one layout and sized
 * by the size given at construction.
 */
package by.zenvelia.uaround.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.entity.Profile;
import by.zenvelia.uaround.entity.WebImage;
import by.zenvelia.uaround.ui.adapter.chat.ChatHoldersKt;
import by.zenvelia.uaround.utils.Enums;
import by.zenvelia.uaround.utils.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class RelationsListAdapter extends RecyclerView.Adapter<RelationsListAdapter.RelationsHolder> {

    private List<Profile> data = new ArrayList<>();
    /**
     * Passed to Utils.setViewSize for each new row view.
     */
    private int size;
    private IAction onClickListener;

    private Context context;

    public RelationsListAdapter(Context context, IAction onClickListener, int size) {
        this.onClickListener = onClickListener;
        this.context = context;
        this.size = size;
    }


    @Override
    public RelationsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RelationsHolder holder = null;
        LayoutInflater inflater;
        View itemView;

        inflater = LayoutInflater.from(context);
        itemView = inflater.inflate(R.layout.item_relation, parent, false);
        Utils.setViewSize(itemView, size);
        holder = new RelationsHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RelationsHolder holder, int position) {
        Profile item = data.get(position);

        // Position 0 never reads its item, which is the null added by clearList.
        if (position == 0) {
            Glide.with(holder.avatar).load(R.drawable.main_avatar).placeholder(R.drawable.main_avatar).into(holder.avatar);
            holder.avatar.setOnClickListener(v -> {
                if (onClickListener != null) {
                    onClickListener.onClick(null);
                }
            });
        } else {
            WebImage contactAvaWi = item.getWebImage();

            int emptyImageRes;
            // getSex is used as an ordinal into Enums.SEX; MALE gets the boy placeholder and every
            // other value the girl one.
            switch (Enums.SEX.values()[item.getSex()]) {
                default:
                    emptyImageRes = R.drawable.girl_no_avatar;
                    break;
                case MALE:
                    emptyImageRes = R.drawable.boy_no_avatar;
                    break;
            }

            customFrescoLoader(emptyImageRes, contactAvaWi.getUrl(WebImage.RESIZE_VALUE.VALUE320), holder.avatar);

            // item is captured per bind, so a recycled holder reports the profile it was last
            // bound to.
            holder.avatar.setOnClickListener(v -> {
                if (onClickListener != null) {
                    onClickListener.onClick(item.getObjectID());
                }
            });
        }
    }

    /**
     * @param res     empty res image value!
     * @param uri     url image
     * @param simpImg target view
     */
    private void customFrescoLoader(int res, String uri, AppCompatImageView simpImg) {
        // A null URL shows only the placeholder.
        if (uri == null) {
            // Clearing cancels any pending load so an earlier request cannot later overwrite the
            // placeholder in a recycled view.
            Glide.with(simpImg).clear(simpImg);
            simpImg.setImageResource(res);
            return;
        }

        // Center-crops, then rounds the corners by 8dp, showing res while loading.
        Glide.with(simpImg).load(uri).apply(RequestOptions.bitmapTransform(new MultiTransformation<>(
                new CenterCrop(),
                new RoundedCorners(ChatHoldersKt.dpToPx(8)))))
                .placeholder(res).into(simpImg);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Sends no change notification, unlike add and add2.
     */
    public void clearList() {
        data.clear();
        data.add(null);
    }

    public void add(Profile item) {
        data.add(item);
        // Notifies only the appended index, e.g. a third element lands at index 2.
        notifyItemInserted(data.size() - 1);
    }

    public void add2(List<Profile> list) {
        // An empty list changes nothing and triggers no redraw.
        if (list.size() > 0) {
            data.addAll(list);
            notifyDataSetChanged();
        }
    }

    static class RelationsHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView avatar;

        RelationsHolder(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.relation_avatar);
        }
    }

    public interface IAction {
        /**
         * Receives a profile's object id, or null for the first row.
         */
        void onClick(String position);
    }
}
