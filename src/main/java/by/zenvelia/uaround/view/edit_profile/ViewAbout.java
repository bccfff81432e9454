/*
 * Free-text field for the profile's about text. It is always valid, loads and saves the text as
 * is, and notifies the listener each time it loses focus.
 */
package by.zenvelia.uaround.view.edit_profile;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import by.zenvelia.uaround.entity.Profile;

public class ViewAbout extends AbstractErrorEditText {

    private ProfileConstructor.ChangeListener listener;

    public ViewAbout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // This fires on every focus loss, whether or not the text changed.
        if(!focused && listener != null) {
            listener.onChange();
        }
    }

    @Override
    public boolean isDataValid() {
        return true;
    }

    @Override
    public void onProfileDownloaded(Profile profile) {
        setText(profile.getAbout());
    }

    @Override
    public void save(Profile profile) {
        // The text is saved untrimmed, while the checksum uses the trimmed text, so adding or
        // removing only outer whitespace leaves the checksum unchanged.
        profile.setAbout(getText().toString());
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
