/*
 * Shared base for the call buttons drawn on CallOperationLayout. Each state owns one bitmap, draws
 * it into a square hit area, and runs its shotAction when a finger is lifted inside that square.
 */
package by.zenvelia.uaround.view.call_view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

abstract class CallState implements ICallState {

    private RectF rect;
    private Bitmap bitmap;
    private CallOperationLayout view;

    CallState(CallOperationLayout view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
        rect = new RectF();
    }

    @Override
    public void onInit(int w, int h) {
        // For w = 600 and h = 200, heightH = 100 and the square spans (200, 0) to (400, 200): full
        // height, centred horizontally.
        int heightH = (h / 2);
        rect.set(w / 2 - heightH, heightH - heightH, w / 2 + heightH, heightH + heightH);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getRect().contains(event.getX(), event.getY())) {
                return shotAction();
            }
        }
        // Returning true, including for ACTION_DOWN, keeps the gesture's later events, among them
        // ACTION_UP, coming to this listener.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, null, rect, null);
    }

    @Override
    public void onDestroy() {
        bitmap.recycle();
    }

    RectF getRect() {
        return rect;
    }

    public CallOperationLayout getView() {
        return view;
    }
}
