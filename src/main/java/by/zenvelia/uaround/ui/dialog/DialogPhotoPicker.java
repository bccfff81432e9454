/*
 * Inflates dialog_photo_picker and routes the camera, gallery and cancel buttons to one shared
 * onClick. onClick turns the pressed button into exactly one callback and then closes the dialog.
 */
package by.zenvelia.uaround.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.interfaces.ConfirmDialogOptionSelectedThree;

/**
 * Menu with the two photo sources plus cancel: camera reports onAction1, gallery onAction2. Any
 * tap closes the dialog after the callback.
 */
public class DialogPhotoPicker extends AwesomeDialog implements View.OnClickListener {

    private ConfirmDialogOptionSelectedThree mCallback;

    public DialogPhotoPicker(Context context, ConfirmDialogOptionSelectedThree callback) {
        super(context);
        this.mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title must be dropped before setContentView, because Android rejects window feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_photo_picker);

        findViewById(R.id.photo_from_camera).setOnClickListener(this);
        findViewById(R.id.photo_from_gallery).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel: { mCallback.onCancel(); break;}
            case R.id.photo_from_camera: { mCallback.onAction1(); break;}
            case R.id.photo_from_gallery: { mCallback.onAction2(); break;}
        }
        // Called after the switch, so the callback runs while the dialog is still showing.
        dismiss();
    }
}
