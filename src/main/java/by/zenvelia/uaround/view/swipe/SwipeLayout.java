package by.zenvelia.uaround.view.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Row that slides its surface to the left to reveal the views beneath it. The last child is the
 * surface; the children before it are the bottom views, laid out against the right edge. The
 * surface opens by the width of the widest bottom view.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * Callbacks of one swipe: start and end of opening and closing, each move of the surface
     * (its left and top), and the release of the finger with its velocity.
     */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final ViewDragHelper dragHelper;
    private final float minFlingVelocity;

    /**
     * Resting state: true once the surface has come to rest fully open.
     */
    private boolean opened;
    /**
     * Set when a drag leaves a resting state, so the start callback fires once per swipe.
     */
    private boolean moving;
    /**
     * Surface offset from its closed position, 0 (closed) down to -dragDistance (open).
     */
    private int surfaceOffset;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * Opens at once, without animation.
     */
    public void open() {
        dragHelper.abort();
        moveSurfaceTo(-getDragDistance());
        setOpened(true);
    }

    /**
     * Closes at once, without animation.
     */
    public void close() {
        dragHelper.abort();
        moveSurfaceTo(0);
        setOpened(false);
    }

    private int getDragDistance() {
        int distance = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            distance = Math.max(distance, getChildAt(i).getMeasuredWidth());
        }
        return distance;
    }

    private void moveSurfaceTo(int offset) {
        View surface = getSurfaceView();
        if (surface != null) {
            surface.offsetLeftAndRight(getPaddingLeft() + offset - surface.getLeft());
        }
        surfaceOffset = offset;
    }

    private void setOpened(boolean value) {
        boolean changed = value != opened || moving;
        opened = value;
        moving = false;
        if (!changed) return;
        for (SwipeListener l : new ArrayList<>(listeners)) {
            if (value) l.onOpen(this);
            else l.onClose(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        for (int i = 0; i < getChildCount() - 1; i++) {
            View bottomView = getChildAt(i);
            int childLeft = width - getPaddingRight() - bottomView.getMeasuredWidth();
            bottomView.layout(childLeft, bottomView.getTop(), childLeft + bottomView.getMeasuredWidth(), bottomView.getBottom());
        }
        // A settled row keeps its state through a new layout; a row in motion keeps its offset.
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            surfaceOffset = opened ? -getDragDistance() : 0;
        }
        View surface = getSurfaceView();
        if (surface != null) {
            surface.offsetLeftAndRight(getPaddingLeft() + surfaceOffset - surface.getLeft());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() < 2) return false;
        boolean intercept = dragHelper.shouldInterceptTouchEvent(ev);
        if (intercept && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getChildCount() < 2) return super.onTouchEvent(event);
        dragHelper.processTouchEvent(event);
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == getSurfaceView();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getDragDistance();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int closedLeft = getPaddingLeft();
            return Math.max(closedLeft - getDragDistance(), Math.min(left, closedLeft));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            surfaceOffset = left - getPaddingLeft();
            if (!moving && dx != 0) {
                moving = true;
                for (SwipeListener l : new ArrayList<>(listeners)) {
                    if (opened) l.onStartClose(SwipeLayout.this);
                    else l.onStartOpen(SwipeLayout.this);
                }
            }
            for (SwipeListener l : new ArrayList<>(listeners)) {
                l.onUpdate(SwipeLayout.this, left, top);
            }
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            for (SwipeListener l : new ArrayList<>(listeners)) {
                l.onHandRelease(SwipeLayout.this, xvel, yvel);
            }
            int distance = getDragDistance();
            boolean open;
            // A fling decides by its direction; a slow release by whether half the way is done.
            if (xvel < -minFlingVelocity) open = true;
            else if (xvel > minFlingVelocity) open = false;
            else open = surfaceOffset < -distance / 2;
            dragHelper.settleCapturedViewAt(getPaddingLeft() - (open ? distance : 0), releasedChild.getTop());
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state != ViewDragHelper.STATE_IDLE) return;
            if (surfaceOffset == 0) setOpened(false);
            else if (surfaceOffset == -getDragDistance()) setOpened(true);
        }
    }
}
