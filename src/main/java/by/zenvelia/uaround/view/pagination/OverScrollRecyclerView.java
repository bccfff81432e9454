/*
 * RecyclerView that calls an IPaginationListener when the user scrolls to the end of the list
 * (DOWN) or back to its top (UP). The three-argument setLayoutManager builds a scroll listener for
 * the chosen direction and registers it; the one-argument override registers a listener already
 * built. The listener and the public setters share the isLoading, isLastPage and isManualLoading
 * flags. The last-page flag stops further requests, and in DOWN mode manual loading leaves
 * isLoading false after a request until the caller calls setLoading(true).
 */
package by.zenvelia.uaround.view.pagination;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import by.zenvelia.uaround.interfaces.IPaginationListener;

public class OverScrollRecyclerView extends RecyclerView {
    private RecyclerView.OnScrollListener mOnScrollListener;

    private LinearLayoutManager mLayoutManager;
    private boolean isLoading = true;
    private int mVisibleItemCount;
    private int mTotalItemCount;
    private int mPastVisiblesItems;
    private IPaginationListener mPaginationListener;

    private boolean isLastPage = false;
    private boolean isManualLoading = false;

    public OverScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // The cast requires a LinearLayoutManager or a subclass; any other layout manager throws
        // ClassCastException.
        mLayoutManager = (LinearLayoutManager) layout;
        // No pagination listener has been configured yet
        if (mOnScrollListener != null) {
            // Registers a listener only when the three-argument overload has already built one.
            addOnScrollListener(mOnScrollListener);
        }
    }

    public void setLayoutManager(LayoutManager layout,
                                 OVERSCROLL_TYPE scroll_type,
                                 IPaginationListener paginationListener) {
        super.setLayoutManager(layout);

        // Both listeners call this without a null check, so it must be non-null.
        mPaginationListener = paginationListener;
        mLayoutManager = (LinearLayoutManager) layout;

        switch (scroll_type) {
            case DOWN:
                mOnScrollListener = new OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        mVisibleItemCount = OverScrollRecyclerView.this.mLayoutManager.getChildCount();
                        mTotalItemCount = mLayoutManager.getItemCount();
                        mPastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                        if (isLoading) {
                            if (!isLastPage) {
                                // Example: 5 children visible, first visible position 15 and 20
                                // items give 5 + 15 >= 20, so the end is reached; the check runs
                                // again on every scroll callback.
                                if ((mVisibleItemCount + mPastVisiblesItems) >= mTotalItemCount) {
                                    // Cleared before the listener is called; in manual-loading
                                    // mode it stays false, so further scrolls request nothing
                                    // until setLoading(true).
                                    isLoading = false;

                                    Log.d("marv", "First Item Wow !");
                                    mPaginationListener.onOverScroll();

                                    // Otherwise the flag is restored at once, so each later scroll
                                    // that still meets the end check calls onOverScroll again
                                    // until setLastPage stops it.
                                    if (!isManualLoading) {
                                        isLoading = true;
                                    }
                                }
                            }
                        }
                    }
                };
                break;
            case UP:
                mOnScrollListener = new OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Only upward scrolls, with negative dy, are checked.
                        if (dy < 0) {
                            mPastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                            if (mPastVisiblesItems == 0) {
                                if (isLoading && !isLastPage) {
                                    isLoading = false;

                                    Log.d("marv", "Last Item Wow !");
                                    mPaginationListener.onOverScroll();

                                    // Unlike DOWN, isManualLoading is ignored here and the flag is
                                    // restored right away.
                                    isLoading = true;
                                }
                            }
                        }
                    }
                };
                break;
        }

        // Any listener from an earlier call is not removed, so calling this overload twice leaves
        // both listeners active.
        addOnScrollListener(mOnScrollListener);
    }

    /**
     * Stops both listeners from calling onOverScroll.
     */
    public void setLastPage() {
        isLastPage = true;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public void setLastPage(boolean lastPage) {
        isLastPage = lastPage;
    }

    public void setIsManualLoading(boolean isManualLoading) {
        this.isManualLoading = isManualLoading;
    }

    /**
     * In manual-loading mode, call this with true once the page has loaded so that the next
     * request can fire.
     */
    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public enum OVERSCROLL_TYPE {
        UP,
        DOWN
    }
}
