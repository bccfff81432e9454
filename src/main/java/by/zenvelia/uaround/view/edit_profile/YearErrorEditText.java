/*
 * Year field of the date-of-birth block that constrains typing. A text watcher allows only the
 * prefixes 1, 2, 19 and 20, and the cursor is kept at the end of the text. Text shorter than the
 * default is replaced by the default when focus leaves. The year is valid if it is 1940 or later
 * and at least 16 years before the current year. Failing that check sets the error flag. The
 * profile hooks do nothing, because ViewDoB reads and writes the year itself.
 */
package by.zenvelia.uaround.view.edit_profile;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import by.zenvelia.uaround.entity.Profile;

import java.util.Calendar;

public class YearErrorEditText extends AbstractErrorEditText implements TextWatcher {

    /**
     * The fallback year. Its length, 4, is also the minimum length kept on blur.
     */
    private String defaultText = "1990";
    private ProfileConstructor.ChangeListener listener;

    public YearErrorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Adding on attach and removing on detach keeps the watcher registered exactly once across
        // re-attaches.
        addTextChangedListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeTextChangedListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if(!focused) {
            // For example, "19" becomes "1990", an empty field becomes "1990", and "2001" is kept.
            // The new text has four characters, so the watcher leaves it alone.
            if(getText() != null && getText().length() < defaultText.length()) {
                setText(defaultText);
            }
        }
        // The listener runs after any replacement, so it sees the final text.
        if(!focused && listener != null) {
            listener.onChange();
        }
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        CharSequence text = getText();
        // Any selection not collapsed at the end is moved there, which blocks editing in the
        // middle. The setSelection call re-enters this method with the end position, which then
        // reaches super.
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            try {
                setSelection(text.length(), text.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The watcher is removed while it calls setText so that its own edits do not re-enter it.
        removeTextChangedListener(this);
        // First digit: "1" or "2" is kept and anything else clears the field, so "3" becomes "".
        // Second: "19" or "20" is kept and anything else keeps only the first digit, so "18"
        // becomes "1". Texts of three or more characters are not changed.
        if(s.length() == 1) {
            if(s.toString().equals("1") || s.toString().equals("2")) {
                setText(s);
            } else {
                setText("");
            }
        } else if(s.length() == 2) {
            if(s.toString().equals("19") || s.toString().equals("20")) {
                setText(s);
            } else {
                setText(s.toString().substring(0, 1));
            }
        }
        addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    @Override
    public boolean isDataValid() {
        // An empty field is invalid without setting the error flag.
        if (getText().toString().isEmpty())
            return false;

        int yearEdit = Integer.valueOf(getText().toString());
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // With current year C, the accepted range is 1940 to C-16. C-15 fails.
        if ((yearEdit >= 1940) && (yearEdit+16 <= currentYear)) {
            return true;
        } else {
            // The flag is only ever set here, never cleared.
            setIsErrored(true);
            return false;
        }
    }

    @Override
    public void onProfileDownloaded(Profile profile) {

    }

    @Override
    public void save(Profile profile) {

    }

    @Override
    public void setListener(ProfileConstructor.ChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCheckSum() {
        // A null text counts as 0. Otherwise the result is the hash of the trimmed string.
        return getText() != null ? getText().toString().trim().hashCode() : 0;
    }
}
