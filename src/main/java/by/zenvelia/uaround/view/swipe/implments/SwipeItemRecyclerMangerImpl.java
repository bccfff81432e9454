package by.zenvelia.uaround.view.swipe.implments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import by.zenvelia.uaround.view.swipe.SwipeLayout;
import by.zenvelia.uaround.view.swipe.interfaces.SwipeAdapterInterface;
import by.zenvelia.uaround.view.swipe.interfaces.SwipeItemMangerInterface;
import by.zenvelia.uaround.view.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Open state of the swipe rows of a RecyclerView adapter, kept by adapter position. In Single
 * mode opening a row closes the others.
 */
public class SwipeItemRecyclerMangerImpl implements SwipeItemMangerInterface {

    private final SwipeAdapterInterface swipeAdapter;
    private Attributes.Mode mode = Attributes.Mode.Single;
    private final Set<Integer> openPositions = new HashSet<>();
    private final Set<SwipeLayout> shownLayouts = new HashSet<>();
    /**
     * The position each bound layout shows now; rows are recycled, so this is updated on bind.
     */
    private final Map<SwipeLayout, Integer> positions = new HashMap<>();

    public SwipeItemRecyclerMangerImpl(RecyclerView.Adapter adapter) {
        this.swipeAdapter = (SwipeAdapterInterface) adapter;
    }

    /**
     * Ties the row's swipe layout to position, so its opening and closing are recorded there.
     */
    public void bindView(View view, int position) {
        View found = view.findViewById(swipeAdapter.getSwipeLayoutResourceId(position));
        if (!(found instanceof SwipeLayout)) return;
        final SwipeLayout layout = (SwipeLayout) found;
        if (!positions.containsKey(layout)) {
            layout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout l) {
                    if (mode == Attributes.Mode.Single) closeAllExcept(l);
                }

                @Override
                public void onOpen(SwipeLayout l) {
                    Integer pos = positions.get(l);
                    if (pos != null) openPositions.add(pos);
                    shownLayouts.add(l);
                    if (mode == Attributes.Mode.Single) closeAllExcept(l);
                }

                @Override
                public void onStartClose(SwipeLayout l) {}

                @Override
                public void onClose(SwipeLayout l) {
                    Integer pos = positions.get(l);
                    if (pos != null) openPositions.remove(pos);
                    shownLayouts.remove(l);
                }

                @Override
                public void onUpdate(SwipeLayout l, int leftOffset, int topOffset) {}

                @Override
                public void onHandRelease(SwipeLayout l, float xvel, float yvel) {}
            });
        }
        positions.put(layout, position);
        if (layout.isOpened() && !openPositions.contains(position)) layout.close();
        if (!layout.isOpened()) openPositions.remove(position);
        if (layout.isOpened()) shownLayouts.add(layout);
        else shownLayouts.remove(layout);
    }

    @Override
    public void openItem(int position) {
        if (mode == Attributes.Mode.Single) closeAllItems();
        openPositions.add(position);
        for (Map.Entry<SwipeLayout, Integer> e : positions.entrySet()) {
            if (e.getValue() == position) e.getKey().open();
        }
    }

    @Override
    public void closeItem(int position) {
        openPositions.remove(position);
        for (Map.Entry<SwipeLayout, Integer> e : positions.entrySet()) {
            if (e.getValue() == position) e.getKey().close();
        }
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        for (SwipeLayout s : new ArrayList<>(shownLayouts)) {
            if (s != layout) s.close();
        }
    }

    @Override
    public void closeAllItems() {
        openPositions.clear();
        for (SwipeLayout s : new ArrayList<>(shownLayouts)) {
            s.close();
        }
    }

    @Override
    public Attributes.Mode getMode() {
        return mode;
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
        openPositions.clear();
        shownLayouts.clear();
    }

    @Override
    public List<Integer> getOpenItems() {
        return new ArrayList<>(openPositions);
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        return new ArrayList<>(shownLayouts);
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        shownLayouts.remove(layout);
    }

    @Override
    public boolean isOpen(int position) {
        return openPositions.contains(position);
    }
}
