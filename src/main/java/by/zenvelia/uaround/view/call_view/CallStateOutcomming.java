/*
 * Slide control shown while a call rings: a central handle is dragged sideways onto a decline
 * target at the left edge or an accept target at the right edge. The two targets are a
 * CallStateIdle and a CallStateIncomming that this state holds for their areas, drawing and
 * actions. Whichever target the handle reaches runs its shotAction, which replaces the layout's
 * state. Three arrow bitmaps per side sit between handle and targets and are rotated by a runnable
 * that reposts itself on the view's handler every 100 ms until the view reports it is destroyed.
 * onDestroy removes that runnable and frees the bitmaps.
 */
package by.zenvelia.uaround.view.call_view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.UaroundApplication;

public class CallStateOutcomming extends CallState {

    private CallStateIncomming incomming;
    private CallStateIdle reject;
    private Bitmap rL, rM, rH, lL, lM, lH;
    /**
     * Index of the current arrow pattern, cycled through 0, 1 and 2.
     */
    private int counter;
    private RectF[] leftSlidersRect, rightSlidersRect;
    private Bitmap[] leftSliders, rightSliders;
    private boolean isDragging = false;
    /**
     * Each run shifts which image sits in each of the three arrow slots, so the pattern appears to
     * move along each side. With counter starting at 0, the first run shows pattern 1, then 2,
     * then wraps to 0.
     */
    private Runnable arrowsUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            int countersLength = leftSliders.length;
            // After the last pattern, counter is reset to -1 so the increment below brings it back
            // to 0.
            if (counter == countersLength - 1) {
                counter = -1;
            }
            counter++;
            switch (counter) {
                case 0:
                    leftSliders[0] = lM;
                    leftSliders[1] = lH;
                    leftSliders[2] = lL;
                    rightSliders[0] = rH;
                    rightSliders[1] = rM;
                    rightSliders[2] = rL;
                    break;
                case 1:
                    leftSliders[0] = lH;
                    leftSliders[1] = lL;
                    leftSliders[2] = lM;
                    rightSliders[0] = rL;
                    rightSliders[1] = rH;
                    rightSliders[2] = rM;
                    break;
                case 2:
                    leftSliders[0] = lL;
                    leftSliders[1] = lM;
                    leftSliders[2] = lH;
                    rightSliders[0] = rM;
                    rightSliders[1] = rL;
                    rightSliders[2] = rH;
                    break;
            }
            CallOperationLayout view = getView();
            // The loop ends by not reposting once the view is destroyed.
            if (!view.isDestroyed()) {
                view.invalidate();
                view.getHandler().postDelayed(this, 100);
            }
        }
    };

    CallStateOutcomming(CallOperationLayout view) {
        super(view, BitmapFactory.decodeResource(UaroundApplication.getInstance().getResources(),
                R.drawable.call_swipe));
        incomming = new CallStateIncomming(view);
        reject = new CallStateIdle(view);
        rL = BitmapFactory.decodeResource(UaroundApplication.getInstance().getResources(), R.drawable.r_l);
        rM = BitmapFactory.decodeResource(UaroundApplication.getInstance().getResources(), R.drawable.r_m);
        rH = BitmapFactory.decodeResource(UaroundApplication.getInstance().getResources(), R.drawable.r_h);
        lL = BitmapFactory.decodeResource(UaroundApplication.getInstance().getResources(), R.drawable.l_l);
        lM = BitmapFactory.decodeResource(UaroundApplication.getInstance().getResources(), R.drawable.l_m);
        lH = BitmapFactory.decodeResource(UaroundApplication.getInstance().getResources(), R.drawable.l_h);
        leftSlidersRect = new RectF[3];
        leftSliders = new Bitmap[3];

        rightSlidersRect = new RectF[3];
        rightSliders = new Bitmap[3];
    }

    @Override
    public void onInit(int w, int h) {
        // For w = 600 and h = 180, twoThirdInHeight = 120 and sliderSize = 90. The decline target
        // then spans (0, 30)-(120, 150) and the accept target (480, 30)-(600, 150), both
        // vertically centred at their edges.
        int twoThirdInHeight = (int) ((float) h * 2 / 3);
        int sliderSize = h / 2;
        reject.getRect().set(0, sliderSize - twoThirdInHeight / 2, twoThirdInHeight, sliderSize + twoThirdInHeight / 2);
        incomming.getRect().set(w - twoThirdInHeight, sliderSize - twoThirdInHeight / 2,
                w, sliderSize + twoThirdInHeight / 2);
        // The handle square comes from the base class; with the same sizes it spans (210, 0)-(390,
        // 180), and the arrows below are placed from it.
        super.onInit(w, h);

        // Each arrow is a quarter of the handle's height and narrower by the factor 1.7142857; a
        // 180-pixel handle gives arrows of 45 by about 26.25.
        float height = getRect().height() / 4;
        float width = height / 1.7142857f;

        // Left arrows run leftward from one arrow-width left of the handle, with slot 2 nearest.
        // For the numbers above, slot 2 spans x 157.5-183.75, slot 1 131.25-157.5 and slot 0
        // 105-131.25.
        leftSlidersRect[2] = new RectF(getRect().left - width * 2, sliderSize - height / 2, getRect().left - width, sliderSize + height / 2);
        leftSlidersRect[1] = new RectF(leftSlidersRect[2].left - width, sliderSize - height / 2, leftSlidersRect[2].left, sliderSize + height / 2);
        leftSlidersRect[0] = new RectF(leftSlidersRect[1].left - width, sliderSize - height / 2, leftSlidersRect[1].left, sliderSize + height / 2);

        // Right arrows mirror this with slot 0 nearest, starting one arrow-width right of the
        // handle: 416.25-442.5, then 442.5-468.75, then 468.75-495.
        rightSlidersRect[0] = new RectF(getRect().right + width, sliderSize - height / 2, getRect().right + width * 2, sliderSize + height / 2);
        rightSlidersRect[1] = new RectF(rightSlidersRect[0].right, sliderSize - height / 2, rightSlidersRect[0].right + width, sliderSize + height / 2);
        rightSlidersRect[2] = new RectF(rightSlidersRect[1].right, sliderSize - height / 2, rightSlidersRect[1].right + width, sliderSize + height / 2);

        // Starts the arrow animation once the slots have areas to draw into.
        arrowsUpdateRunnable.run();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Arrows are drawn first so the handle and targets paint over them.
        for (int i = 0; i < leftSliders.length; i++) {
            canvas.drawBitmap(leftSliders[i], null, leftSlidersRect[i], null);
            canvas.drawBitmap(rightSliders[i], null, rightSlidersRect[i], null);
        }
        super.onDraw(canvas);
        reject.onDraw(canvas);
        incomming.onDraw(canvas);
    }

    @Override
    public void onDestroy() {
        // Removes the pending arrow loop from the view's handler.
        getView().getHandler().removeCallbacks(arrowsUpdateRunnable);
        // Each pattern is a permutation of the three images per side, so recycling the three slots
        // on each side frees every arrow image.
        for (int i = 0; i < leftSliders.length; i++) {
            leftSliders[i].recycle();
            rightSliders[i].recycle();
        }
        super.onDestroy();
        reject.onDestroy();
        incomming.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        RectF anchor = getRect();
        float widthHAlf;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Releasing the finger snaps the handle back to the centre by recomputing only the
                // base square from the view's size; the targets and arrows keep their places.
                isDragging = false;
                int height = v.getHeight();
                super.onInit(v.getWidth(), height);
                v.invalidate();
                break;
            case MotionEvent.ACTION_DOWN:
                // A drag starts only when the press lands on the handle.
                if (anchor.contains(event.getX(), event.getY())) {
                    isDragging = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                widthHAlf = anchor.width() / 2;
                if (isDragging) {
                    // The handle follows the finger horizontally, keeping its width and vertical
                    // span.
                    anchor.set(event.getX() - widthHAlf, anchor.top, event.getX() + widthHAlf, anchor.bottom);

                    // Reaching either target runs that target's action at once, mid-drag. The
                    // decline target is checked first, and the false its action returns is handed
                    // back as the touch result.
                    if (reject.getRect().intersect(anchor)) {
                        return reject.shotAction();
                    }
                    if (incomming.getRect().intersect(anchor)) {
                        return incomming.shotAction();
                    }
                    getView().invalidate();
                }
                break;
        }
        return true;
    }

    /**
     * The handle itself has no tap action; only the two targets act.
     */
    @Override
    public boolean shotAction() {
        return false;
    }
}
