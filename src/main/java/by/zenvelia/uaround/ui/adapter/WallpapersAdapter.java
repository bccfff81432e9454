/*
 * Shows wallpapers from the app's assets as fixed-size thumbnails, each with a checkbox marking
 * the preferred one. Tapping a row makes that wallpaper the single preferred entry, passes it to
 * Wallpapers.setPreferredWallpaper and redraws every row. Each holder turns its own clicks into an
 * adapter position and hands them to itemClicked. The list passed in is shared with the caller and
 * its preferred flags are changed in place.
 */
package by.zenvelia.uaround.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.utils.UriHelper;
import by.zenvelia.uaround.utils.Utils;
import by.zenvelia.uaround.utils.Wallpapers;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class WallpapersAdapter extends RecyclerView.Adapter<WallpapersAdapter.WallPaperHolder> {

    private static final String TAG = "uaround";

    private List<Wallpapers.Wallpaper> mList;
    private Context mContext;
    /**
     * One value used twice: it sizes each item view, and it is the Glide override, which decodes
     * each image as size by size.
     */
    private int size;

    public WallpapersAdapter(Context c, List<Wallpapers.Wallpaper> list, int wallSize) {
        mList = list;
        mContext = c;
        size = wallSize;
    }

    @Override
    public WallPaperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper, parent, false);
        // Gives the cell the same size as the decoded thumbnail, so the cropped image fills it
        // exactly.
        Utils.setViewSize(v, size);
        return new WallPaperHolder(v);
    }

    @Override
    public void onBindViewHolder(WallPaperHolder holder, int position) {
        Wallpapers.Wallpaper wallpaper = mList.get(position);
        // The Glide override(size) call sets both width and height, and optionalCenterCrop fills
        // that square. Both listener callbacks return false, so Glide still does its normal work
        // of putting the image or error into the view.
        Glide.with(holder.mImageView)
                .load(UriHelper.getAssetUri(holder.itemView.getContext(), wallpaper.getFile()))
                .override(size)
                .optionalCenterCrop()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(holder.mImageView);
        // Holders are recycled, so the checkbox is set both ways; otherwise a reused row could
        // keep the previous row's tick.
        if (wallpaper.isPreferred()) {
            holder.mCheckBox.setChecked(true);
        } else {
            holder.mCheckBox.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void itemClicked(int pos) {
        Wallpapers.Wallpaper wallpaper = mList.get(pos);
        // Tapping the wallpaper that is already preferred changes nothing and causes no redraw.
        if (wallpaper.isPreferred()) return;

        // Clears every flag before setting one, so exactly one wallpaper ends up preferred.
        for (Wallpapers.Wallpaper w : mList) {
            w.setIsPreferred(false);
        }
        wallpaper.setIsPreferred(true);
        Wallpapers.setPreferredWallpaper(wallpaper);

        // Both the old and the new preferred rows change, so the whole list is refreshed. Posting
        // it to the main looper runs the refresh after the current click handling returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    public class WallPaperHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public CheckBox mCheckBox;
        public AppCompatImageView mImageView;

        WallPaperHolder(View itemView) {
            super(itemView);

            mCheckBox = itemView.findViewById(R.id.check_box_1);

            mImageView = itemView.findViewById(R.id.image_wallpaper_preview);

            itemView.setOnClickListener(this);
            itemView.setTag(this);
        }

        @Override
        public void onClick(View v) {
            // The position is NO_POSITION while the item is removed or its layout is pending; such
            // a click is ignored.
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            itemClicked(pos);
        }
    }
}
