/*
 * Provides a base EditText for profile fields. It tints its background from a styled colour
 * attribute and moves the cursor to the end of the text whenever it gains focus. Subclasses must
 * supply the IProfileValidatable methods, and setIsErrored only records an error flag.
 */
package by.zenvelia.uaround.view.edit_profile;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.interfaces.IProfileValidatable;

public abstract class AbstractErrorEditText extends AppCompatEditText implements IProfileValidatable {

    private boolean isErrored = false;

    public AbstractErrorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Load attributes
        final TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AbstractErrorEditText, 0, 0);

        try {
            // Index 0 of the styleable is read as a colour. If it is absent, the default -1 is
            // used, which as an ARGB int is opaque white.
            int mFontColor = array.getColor(0, -1);
            // SRC_IN keeps the background's alpha and replaces its colours with the chosen one.
            getBackground().setColorFilter(mFontColor, PorterDuff.Mode.SRC_IN);
        } finally {
            // Recycling in finally returns the TypedArray even if tinting throws.
            array.recycle();
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            try {
                // Any exception here is printed and ignored, so focus handling still completes.
                setSelection(getText().length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void setIsErrored(boolean isErrored) {
        this.isErrored = isErrored;
    }

}
