package by.zenvelia.uaround.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Base of the app's centred dialogs. Subclasses request their window features and set their
 * content in onCreate after calling super.
 */
public class AwesomeDialog extends Dialog {

    public AwesomeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets the window height to a fraction of the screen height, e.g. 0.7 on a 2000 px screen
     * gives 1400 px. The width stays as it is.
     */
    public void setHeight(float value) {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().setLayout(layoutParams.width, (int) (dm.heightPixels * value));
    }
}
