/*
 * Contract for tracking which swipe rows are open, by adapter position or by SwipeLayout. It opens
 * and closes rows and switches between the Single and Multiple operation modes.
 */
package by.zenvelia.uaround.view.swipe.interfaces;

import by.zenvelia.uaround.view.swipe.SwipeLayout;
import by.zenvelia.uaround.view.swipe.util.Attributes;

import java.util.List;

public interface SwipeItemMangerInterface {
    void openItem(int position);

    void closeItem(int position);

    /**
     * Closes every open item except the given layout.
     */
    void closeAllExcept(SwipeLayout layout);

    /**
     * close all items.
     */
    void closeAllItems();

    /**
     * return the current {@code Attributes.Mode}
     */
    Attributes.Mode getMode();

    /**
     * change operation modes {@code Attributes.Mode}
     */
    void setMode(Attributes.Mode mode);

    List<Integer> getOpenItems();

    List<SwipeLayout> getOpenLayouts();

    void removeShownLayouts(SwipeLayout layout);

    boolean isOpen(int position);
}
