/*
 * Shows a dialog with one switch that turns message encryption on or off for the chat in
 * ChatBaseActivity.currentChatObjectID. The switch starts checked when MyLittleCrypter already
 * holds a key for that chat. Turning it on opens the password screen for that chat and closes the
 * dialog; turning it off removes the key. In both cases the caller's IAction then receives the new
 * checked state.
 */
package by.zenvelia.uaround.ui.dialog;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Switch;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.interfaces.IAction;
import by.zenvelia.uaround.ui.activity.MessageCryptoPasswordActivity;
import by.zenvelia.uaround.ui.activity.abstr.ChatBaseActivity;
import by.zenvelia.uaround.utils.MyLittleCrypter;

public class CryptoDialog extends AwesomeDialog {

    private int y;
    /**
     * Raw IAction; it is given the switch state as a Boolean.
     */
    private IAction iAction;

    public CryptoDialog(Context context, int y, IAction iAction) {
        super(context);
        this.y = y;
        this.iAction = iAction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_crypto);

        Switch aSwitch = findViewById(R.id.switcher);
        // The switch is checked before its listener is attached, so this initial state does not
        // fire the callback.
        if(MyLittleCrypter.getInstance().findKey(ChatBaseActivity.currentChatObjectID) != null) aSwitch.setChecked(true);

        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    // The dialog is dismissed right after the activity starts; the response below
                    // still runs afterwards, with true.
                    MessageCryptoPasswordActivity.startActivityForKey(getContext(), ChatBaseActivity.currentChatObjectID);
                    dismiss();
                } else MyLittleCrypter.getInstance().removeKey(ChatBaseActivity.currentChatObjectID);

                // Runs in both directions, after the key has been removed or the password screen
                // started.
                iAction.response(isChecked);
            }
        });

        setCoordinates();
        // For example, a display 1080 wide makes the container 972 wide.
        setWidth(.9f);
    }

    public void setCoordinates() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // With TOP gravity, y is an offset down from the top of the screen.
        layoutParams.gravity = Gravity.TOP;
        layoutParams.y = y;
    }

    public void setWidth(float value) {
        // The container is looked up through uaround.german.R; if the layout has no such view, the
        // width is left unchanged.
        ViewGroup container = findViewById(uaround.german.R.id.root);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        if(container != null) container.getLayoutParams().width  = (int) (size.x*value);
    }
}
