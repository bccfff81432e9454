/*
 * Single-line profile field for the name, also used as the day and month fields of ViewDoB. It is
 * valid when its text is non-empty, saves the text as is, and notifies the listener on each focus
 * loss.
 */
package by.zenvelia.uaround.view.edit_profile;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import by.zenvelia.uaround.entity.Profile;

public class ViewName extends AbstractErrorEditText {

    private ProfileConstructor.ChangeListener listener;

    public ViewName(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if(!focused && listener != null) {
            listener.onChange();
        }
    }

    @Override
    public boolean isDataValid() {
        // Whitespace counts as content here, so "  " is valid even though the checksum trims it.
        return !TextUtils.isEmpty(getText());
    }

    @Override
    public void onProfileDownloaded(Profile profile) {
        setText(profile.getName());
    }

    @Override
    public void save(Profile profile) {
        // The text is saved untrimmed, unlike ViewEmail.
        profile.setName(getText().toString());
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
