package by.zenvelia.uaround.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Dialog without a title, placed at a spot on the screen that subclasses choose in
 * setCoordinates. The title is dropped in the constructor because subclasses may set their
 * content there already.
 */
public class SpaceDialog extends Dialog {

    public SpaceDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Subclasses set gravity, position and size on the window attributes here; by default the
     * window keeps the platform's centred placement.
     */
    public void setCoordinates() {
    }
}
