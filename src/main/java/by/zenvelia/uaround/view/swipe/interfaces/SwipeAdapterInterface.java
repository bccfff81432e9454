/*
 * Contract for an adapter that supplies the swipe layout id for each position and can refresh its
 * data.
 */
package by.zenvelia.uaround.view.swipe.interfaces;

public interface SwipeAdapterInterface {

    int getSwipeLayoutResourceId(int position);

    void notifyDatasetChanged();
}
