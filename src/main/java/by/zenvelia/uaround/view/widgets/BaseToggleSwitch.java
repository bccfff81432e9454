package by.zenvelia.uaround.view.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.view.widgets.util.ToggleSwitchButton;

/**
 * Row of two buttons (textToggleLeft, textToggleRight of ToggleSwitchOptions) of which subclasses
 * mark some as active. Without both labels no buttons are built.
 */
public abstract class BaseToggleSwitch extends LinearLayout implements View.OnClickListener {

    private LinearLayout toggleSwitchesContainer;
    private CharSequence[] labels;
    private int activeBgColor, activeTextColor, inactiveBgColor, inactiveTextColor, separatorColor;
    private int toggleWidth;
    private float textSize;

    public BaseToggleSwitch(Context context) {
        this(context, null);
    }

    public BaseToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        toggleSwitchesContainer = new LinearLayout(context);
        toggleSwitchesContainer.setOrientation(HORIZONTAL);
        addView(toggleSwitchesContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToggleSwitchOptions);
        String left = a.getString(R.styleable.ToggleSwitchOptions_textToggleLeft);
        String right = a.getString(R.styleable.ToggleSwitchOptions_textToggleRight);
        activeBgColor = a.getColor(R.styleable.ToggleSwitchOptions_activeBgColor, Color.DKGRAY);
        activeTextColor = a.getColor(R.styleable.ToggleSwitchOptions_activeTextColor, Color.WHITE);
        inactiveBgColor = a.getColor(R.styleable.ToggleSwitchOptions_inactiveBgColor, Color.LTGRAY);
        inactiveTextColor = a.getColor(R.styleable.ToggleSwitchOptions_inactiveTextColor, Color.BLACK);
        separatorColor = a.getColor(R.styleable.ToggleSwitchOptions_separatorColor, Color.GRAY);
        toggleWidth = a.getDimensionPixelSize(R.styleable.ToggleSwitchOptions_toggleWidth, (int) (72 * density));
        textSize = a.getDimension(R.styleable.ToggleSwitchOptions_android_textSize, 16 * getResources().getDisplayMetrics().scaledDensity);
        a.recycle();

        if (left != null && right != null) {
            labels = new CharSequence[]{left, right};
            buildToggleButtons();
        }
    }

    protected abstract void onClickOnToggleSwitch(int position);

    protected abstract boolean isActive(int position);

    protected LinearLayout getToggleSwitchesContainer() {
        return toggleSwitchesContainer;
    }

    protected void buildToggleButtons() {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < labels.length; i++) {
            LinearLayout button = new LinearLayout(getContext());
            button.setOrientation(HORIZONTAL);
            button.setOnClickListener(this);

            TextView text = new TextView(getContext());
            text.setText(labels[i]);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            int padding = (int) (10 * density);
            text.setPadding(padding, padding, padding, padding);
            button.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

            View separator = new View(getContext());
            separator.setBackgroundColor(separatorColor);
            button.addView(separator, new LayoutParams((int) Math.max(1, density), LayoutParams.MATCH_PARENT));

            toggleSwitchesContainer.addView(button, new LayoutParams(toggleWidth, LayoutParams.WRAP_CONTENT));

            ToggleSwitchButton toggleSwitchButton = new ToggleSwitchButton(button);
            // The last button has nothing to its right.
            if (i == labels.length - 1) toggleSwitchButton.hideSeparator();
            if (isActive(i)) activate(i);
            else disable(i);
        }
    }

    protected void disableAll() {
        for (int i = 0; i < toggleSwitchesContainer.getChildCount(); i++) {
            disable(i);
        }
    }

    protected void activate(int position) {
        new ToggleSwitchButton(toggleSwitchesContainer.getChildAt(position)).setColors(activeBgColor, activeTextColor);
    }

    private void disable(int position) {
        new ToggleSwitchButton(toggleSwitchesContainer.getChildAt(position)).setColors(inactiveBgColor, inactiveTextColor);
    }

    @Override
    public void onClick(View v) {
        onClickOnToggleSwitch(toggleSwitchesContainer.indexOfChild(v));
    }
}
