/*
 * Shows a grid mixing stickers and section headers from one List<Object>. getItemViewType maps
 * Sticker elements to type 0 and every other element to type 1, onCreateViewHolder builds the
 * matching holder, and each holder's bind casts the element back to its own type. Sticker taps go
 * to the RecyclerViewStickerClick listener with the bound Sticker.
 */
package by.zenvelia.uaround.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.entity.Sticker;
import by.zenvelia.uaround.entity.StickerTableHeader;
import by.zenvelia.uaround.interfaces.RecyclerViewStickerClick;
import by.zenvelia.uaround.utils.Utils;

import java.util.List;

public class StickersAdapter extends RecyclerView.Adapter<StickersAdapter.AbstractBindableHolder> {
    /**
     * Non-Sticker entries are cast to StickerTableHeader when bound, so the list may hold only
     * those two kinds.
     */
    private List<Object> mStickers;

    private RecyclerViewStickerClick mListener;
    private Context mContext;
    private int mSize;

    public StickersAdapter(Context context, RecyclerViewStickerClick listener, int size, List<Object> list) {
        mContext = context;
        mStickers = list;
        mListener = listener;
        mSize = size;
    }

    @Override
    public int getItemViewType(int position) {
        // For example [header, sticker, sticker] gives types 1, 0, 0.
        return mStickers.get(position) instanceof Sticker ? 0 : 1;
    }

    @NonNull
    @Override
    public AbstractBindableHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AbstractBindableHolder viewHolder = null;

        switch (viewType) {
            case 0:
                View root = LayoutInflater.from(mContext).inflate(R.layout.item_sticker, parent, false);
                // Only sticker cells are resized to mSize; headers keep their layout size.
                Utils.setViewSize(root, mSize);
                viewHolder = new StickerHolder(root, mListener);
                // The holder is stored as the root view's tag so code holding the view can reach
                // its holder.
                root.setTag(viewHolder);
                break;
            case 1:
                //header
                View header = LayoutInflater.from(mContext).inflate(R.layout.item_grid_header, parent, false);
                viewHolder = new HeaderHolder(header);
                header.setTag(viewHolder);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull AbstractBindableHolder holder, int position) {
        holder.bind(mStickers.get(position));
    }

    @Override
    public int getItemCount() {
        return mStickers.size();
    }

    private class StickerHolder extends AbstractBindableHolder implements View.OnClickListener {
        private RecyclerViewStickerClick mListener;
        private Sticker item;
        private ImageView image;

        private StickerHolder(View itemView, RecyclerViewStickerClick listener) {
            super(itemView);

            mListener = listener;

            image = itemView.findViewById(R.id.sticker);

            // Clicks are taken on the image only, and only when the layout contains it.
            if (image != null) {
                image.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // item is the sticker from the latest bind, so a recycled cell reports its current
            // sticker.
            mListener.onItemClick(item);
        }

        @Override
        void bind(Object object) {
            item = (Sticker) object;
            image.setImageResource(item.getResource());
        }
    }

    private class HeaderHolder extends AbstractBindableHolder {
        private TextView category;
        private TextView cost;

        private HeaderHolder(View itemView) {
            super(itemView);

            category = itemView.findViewById(R.id.category);
            cost = itemView.findViewById(R.id.cost);
        }

        @Override
        void bind(Object object) {
            StickerTableHeader header = (StickerTableHeader) object;
            category.setText(header.getHeaderName());
            cost.setText(header.getCost());
        }
    }

    /**
     * Common base that lets one adapter bind both holder kinds through bind(Object); each subclass
     * casts the object to the type it expects.
     */
    abstract class AbstractBindableHolder extends RecyclerView.ViewHolder {

        public AbstractBindableHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(Object object);
    }
}
