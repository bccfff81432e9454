/*
 * Empty state used once a call is declined: it draws nothing, and returning false from onTouch
 * leaves touches unhandled.
 */
package by.zenvelia.uaround.view.call_view;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

public class CallStateNone implements ICallState {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onInit(int w, int h) {
    }

    @Override
    public void onDraw(Canvas canvas) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean shotAction() {
        return false;
    }
}
