/*
 * Shows gallery photos in a RecyclerView, using a separate layout for entries whose type is not
 * ITEM. Every holder reports the position it was last bound to through one shared click listener,
 * and that listener maps the position to an action. When isMine is set, position 0 calls
 * onAttach(2) on the IAttachable. Any other position opens GalleryPagerActivity on a copy of the
 * list without entry 0, with the index shifted down by one. For another user's gallery, the full
 * list and the unchanged index go to the pager.
 */
package by.zenvelia.uaround.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.entity.GalleryItemEntity;
import by.zenvelia.uaround.interfaces.IAttachable;
import by.zenvelia.uaround.interfaces.IGalleryClickListener;
import by.zenvelia.uaround.ui.activity.GalleryPagerActivity;
import by.zenvelia.uaround.ui.adapter.chat.ChatHoldersKt;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.PhotoHolder> {

    private IAttachable iAttachable;
    private Context ctx;
    private List<GalleryItemEntity> gallery;
    private boolean isMine;
    // In the own gallery the first item is the "add photo" button
    private IGalleryClickListener iGalleryClickListener = pos -> {
        if (isMine) {
            if (pos == 0) iAttachable.onAttach(2);
            else
                GalleryPagerActivity.Companion.startActivity(ctx, getAsGalleryItemList(), pos - 1, isMine);
        } else GalleryPagerActivity.Companion.startActivity(ctx, getAsGalleryItemList(), pos, isMine);
    };

    public GalleryAdapter(Context ctx, boolean isMine, IAttachable iAttachable) {
        this.ctx = ctx;
        this.gallery = new ArrayList<>();
        this.isMine = isMine;
        this.iAttachable = iAttachable;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = null;
        // Type 0 is a photo cell and type 1 is any other entry; these are the only values
        // getItemViewType returns.
        switch (type) {
            case 0:
                view = LayoutInflater.from(ctx).inflate(R.layout.item_photo_wrapper, parent, false);
                break;
            case 1:
                view = LayoutInflater.from(ctx).inflate(R.layout.item_add_photo, parent, false);
                break;
        }

        return new PhotoHolder(view, iGalleryClickListener);
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        GalleryItemEntity item = gallery.get(position);

        // A click reports the position saved here, at the holder's latest binding.
        holder.setPosition(position);

        // Only ITEM entries load an image. It is center-cropped first and then given 10dp rounded
        // corners, so the rounding applies to the cropped square.
        if (item.getType() == GalleryItemEntity.TYPE.ITEM){
            Glide.with(holder.itemView.getContext())
                    .load(item.getImage().getUrl())
                    .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(
                            new CenterCrop(),
                            new RoundedCorners(ChatHoldersKt.dpToPx(10)))))
                    .into(holder.image);
        }
    }

    public void clear(){
        gallery.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return (gallery.get(position).getType() == GalleryItemEntity.TYPE.ITEM) ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return gallery.size();
    }

    public List<GalleryItemEntity> getGallery() {
        return gallery;
    }

    public void setGallery(List<GalleryItemEntity> gallery) {
        // Keeps the caller's list reference, so later addPhoto and clear calls change that same
        // list.
        this.gallery = gallery;
        notifyDataSetChanged();
    }

    /**
     * For the own gallery, this copies the list and drops entry 0 so that pager indices start at
     * the first photo. Otherwise it passes the adapter's list itself.
     */
    private ArrayList<GalleryItemEntity> getAsGalleryItemList() {
        if (isMine) {
            ArrayList<GalleryItemEntity> arrayList = new ArrayList<>();
            arrayList.addAll(gallery);
            arrayList.remove(0);
            return arrayList;
        } else return (ArrayList<GalleryItemEntity>) gallery;
    }

    public void addPhoto(GalleryItemEntity entity){
        gallery.add(entity);
        notifyDataSetChanged();
    }

    static class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private AppCompatImageView image;
        private IGalleryClickListener clickListener;
        private ImageView addPhoto;
        private int pos;

        PhotoHolder(View v, IGalleryClickListener clickListener) {
            super(v);
            this.clickListener = clickListener;
            image = v.findViewById(R.id.photo);
            // The whole cell reacts to taps, not just the image inside it.
            v.setOnClickListener(this);
            addPhoto = v.findViewById(R.id.add_photo);
        }

        public void setPosition(int pos){
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            clickListener.onItemClick(pos);

        }
    }
}
