/*
 * Toolbar that inflates a header text view and installs itself as the hosting BaseActivity's
 * support action bar. It then applies styled attributes for background, back-arrow icon, text
 * color and text. The constructor and the arrow methods cast the context, so it must be a
 * BaseActivity. XML configuration runs through unparseAttrs, which calls the public setters, so
 * the same setters can override it at runtime.
 */
package by.zenvelia.uaround.view.toolbars;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.ui.activity.abstr.BaseActivity;
import by.zenvelia.uaround.utils.Utils;

public class MyDefaultToolbar extends Toolbar {

    private TextView mHeader;
    private int mDefaultColor = R.color.white;

    public MyDefaultToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.view_toolbar, this);
        mHeader = findViewById(R.id.toolbar_text);

        ((BaseActivity) getContext()).setSupportActionBar(this);
        // Remove default title text
        ((BaseActivity) getContext()).setTitle(null);

        // Runs after setSupportActionBar, so the action bar that the arrow setup configures is
        // backed by this toolbar.
        unparseAttrs(attrs);
    }

    public void setToolbarText(int textRes) {
        mHeader.setText(textRes);
    }

    public void setToolbarText(String text) {
        mHeader.setText(text);
    }

    public void setToolbarArrowColor(int arrowIconRes) {
        ActionBar actionBar = ((BaseActivity) getContext()).getSupportActionBar();
        // Returns without changes when the activity has no support action bar, and the click
        // listener is then left unset.
        if (actionBar == null) return;

        actionBar.setHomeAsUpIndicator(arrowIconRes);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        // Hides the soft keyboard before going back; any exception, such as a failed cast, is
        // printed and swallowed.
        setNavigationOnClickListener(v -> {
            try {
                BaseActivity baseActivity = (BaseActivity) getContext();
                Utils.hideKeyboard(baseActivity);
                baseActivity.onBackPressed();
            } catch (Exception e) {e.printStackTrace();}
        });
    }

    public void disableArrow() {
        ActionBar supportActionBar = ((BaseActivity) getContext()).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(false);
            supportActionBar.setDisplayShowHomeEnabled(false);
        }
    }

    public void setToolbarTextColor(int color) {
        mHeader.setTextColor(color);
    }

    public TextView getHeader() {
        return mHeader;
    }

    public void unparseAttrs(AttributeSet attrs) {
        // mDefaultColor is a color resource id resolved here; the constructor's call runs before
        // setDefaultColor can be called, so that setter only affects later explicit calls.
        int textColor = getResources().getColor(mDefaultColor), arrowColor;
        int bgRes;
        String text;

        TypedArray array = getContext().getTheme()
                .obtainStyledAttributes(attrs, R.styleable.MyDefaultToolbar, 0, 0);
        try {
            // Indices 0, 4, 3 and 2 are read by position in R.styleable.MyDefaultToolbar and
            // depend on its attribute order; missing attributes fall back to the back icon, the
            // main gradient and the default color.
            arrowColor = array.getResourceId(0, R.drawable.back_1_ico);
            bgRes = array.getResourceId(4, R.drawable.gradient_app_main);
            textColor = array.getColor(3, textColor);
            // getString returns null when no text attribute is set, and that null is passed on to
            // setToolbarText(String).
            text = array.getString(2);

        } finally {
            // Recycling in finally releases the TypedArray even if a read throws.
            array.recycle();
        }

        setBackgroundResource(bgRes);
        // arrowColor holds a drawable resource id, which is used as the up-indicator icon.
        setToolbarArrowColor(arrowColor);
        setToolbarTextColor(textColor);
        setToolbarText(text);
    }

    public void setDefaultColor(int defaultColor) {
        this.mDefaultColor = defaultColor;
    }
}
