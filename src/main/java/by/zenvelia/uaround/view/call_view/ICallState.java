/*
 * Contract for one visual state of the call layout: sizing, drawing, touch handling, cleanup and a
 * tap action.
 */
package by.zenvelia.uaround.view.call_view;

import android.graphics.Canvas;
import android.view.View;

public interface ICallState extends View.OnTouchListener {
    void onInit(int w, int h);

    void onDraw(Canvas canvas);

    void onDestroy();

    boolean shotAction();
}
