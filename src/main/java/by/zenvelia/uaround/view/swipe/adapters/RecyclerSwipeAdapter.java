package by.zenvelia.uaround.view.swipe.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import by.zenvelia.uaround.view.swipe.SwipeLayout;
import by.zenvelia.uaround.view.swipe.implments.SwipeItemRecyclerMangerImpl;
import by.zenvelia.uaround.view.swipe.interfaces.SwipeAdapterInterface;
import by.zenvelia.uaround.view.swipe.interfaces.SwipeItemMangerInterface;
import by.zenvelia.uaround.view.swipe.util.Attributes;

import java.util.List;

/**
 * RecyclerView adapter whose rows hold a SwipeLayout (found by getSwipeLayoutResourceId). Every
 * bound row is handed to the item manager, which the open and close calls go through.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements SwipeItemMangerInterface, SwipeAdapterInterface {

    public SwipeItemRecyclerMangerImpl mItemManger = new SwipeItemRecyclerMangerImpl(this);

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        mItemManger.bindView(holder.itemView, position);
    }

    @Override
    public void notifyDatasetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void openItem(int position) {
        mItemManger.openItem(position);
    }

    @Override
    public void closeItem(int position) {
        mItemManger.closeItem(position);
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        mItemManger.closeAllExcept(layout);
    }

    @Override
    public void closeAllItems() {
        mItemManger.closeAllItems();
    }

    @Override
    public List<Integer> getOpenItems() {
        return mItemManger.getOpenItems();
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        return mItemManger.getOpenLayouts();
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        mItemManger.removeShownLayouts(layout);
    }

    @Override
    public boolean isOpen(int position) {
        return mItemManger.isOpen(position);
    }

    @Override
    public Attributes.Mode getMode() {
        return mItemManger.getMode();
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        mItemManger.setMode(mode);
    }
}
