package by.zenvelia.uaround.view.widgets.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One button of a BaseToggleSwitch: a row holding the label (child 0) and the separator line to
 * its right (child 1).
 */
public class ToggleSwitchButton {

    private ViewGroup view;

    public ToggleSwitchButton(View view) {
        this.view = (ViewGroup) view;
    }

    public TextView getTextView() {
        return (TextView) view.getChildAt(0);
    }

    public View getSeparator() {
        return view.getChildAt(1);
    }

    public void showSeparator() {
        getSeparator().setVisibility(View.VISIBLE);
    }

    public void hideSeparator() {
        getSeparator().setVisibility(View.INVISIBLE);
    }

    public void setColors(int backgroundColor, int textColor) {
        view.setBackgroundColor(backgroundColor);
        getTextView().setTextColor(textColor);
    }
}
