/*
 * Check box that can change its checked state without firing its change listener. It keeps its own
 * copy of the listener set through setOnCheckedChangeListener. That lets setChecked(checked,
 * false) detach the listener, change the state and reattach it.
 */
package by.zenvelia.uaround.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class SafeCheckBox extends AppCompatCheckBox {

    private OnCheckedChangeListener onCheckedChangeListener;

    public SafeCheckBox(Context context) {
        super(context);
    }

    public SafeCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // The copy is what setChecked restores after detaching, so every listener change must pass
        // through here.
        onCheckedChangeListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    //sets the checked state; the listener is notified only when exclude is true
    public void setChecked(boolean checked, boolean exclude) {
        if (!exclude) {
            super.setOnCheckedChangeListener(null);
            super.setChecked(checked);
            super.setOnCheckedChangeListener(onCheckedChangeListener);
        } else {
            super.setChecked(checked);
        }
    }
}
