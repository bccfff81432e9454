/*
 * Layout that reports the soft keyboard opening by watching its own height shrink between measure
 * passes. It calls the listener before measuring as usual.
 */
package by.zenvelia.uaround.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class MySoftLinearLayout extends LinearLayout {
    private OnSoftKeyboardListener onSoftKeyboardListener;

    public MySoftLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySoftLinearLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (onSoftKeyboardListener != null) {
            int newHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            // This is the height from the previous pass, which is 0 before the first one, so the
            // first measure never reports.
            int currentHeight = getMeasuredHeight();
            // Equal heights measure and return early. Growth, e.g. 1100 to 1800 px, measures
            // without any callback, while 1800 to 1100 calls onShown.
            if (currentHeight == newHeight) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            // Layout shrank: the soft keyboard has appeared
            if (currentHeight > newHeight) {
                onSoftKeyboardListener.onShown();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final void setOnSoftKeyboardListener(OnSoftKeyboardListener listener) {
        onSoftKeyboardListener = listener;
    }

    public interface OnSoftKeyboardListener {
        void onShown();
    }
}
