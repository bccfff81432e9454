/*
 * Email field. It is valid when the trimmed text matches Android's email address pattern, it saves
 * the trimmed text, and it notifies the listener on each focus loss.
 */
package by.zenvelia.uaround.view.edit_profile;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Patterns;

import by.zenvelia.uaround.entity.Profile;

public class ViewEmail extends AbstractErrorEditText {

    private ProfileConstructor.ChangeListener listener;

    public ViewEmail(Context context, AttributeSet attrs) {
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
        // The text is trimmed for this check, as it is when saved.
        return getText() != null && Patterns.EMAIL_ADDRESS.matcher(getText().toString().trim()).matches();
    }

    @Override
    public void onProfileDownloaded(Profile profile) {
        setText(profile.getEmail());
    }

    @Override
    public void save(Profile profile) {
        // Trimming here keeps the saved value the same as the value that was validated.
        profile.setEmail(getText().toString().trim());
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
