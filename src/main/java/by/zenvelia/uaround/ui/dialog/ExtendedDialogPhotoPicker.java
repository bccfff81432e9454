/*
 * Shows a picker with five buttons: photo or video, each from the camera or the gallery, and
 * cancel. Each button calls its own callback method, and any click closes the dialog.
 */
package by.zenvelia.uaround.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.interfaces.ConfirmDialogOptionSelectedFive;

public class ExtendedDialogPhotoPicker extends AwesomeDialog implements View.OnClickListener {

    private ConfirmDialogOptionSelectedFive mCallback;

    public ExtendedDialogPhotoPicker(Context context, ConfirmDialogOptionSelectedFive callback) {
        super(context);
        this.mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.extended_dialog_chat_operation_layout);

        findViewById(R.id.photo_from_camera).setOnClickListener(this);
        findViewById(R.id.photo_from_gallery).setOnClickListener(this);
        findViewById(R.id.video_from_camera).setOnClickListener(this);
        findViewById(R.id.video_from_gallery).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // onAction1 is photo from camera, onAction2 photo from gallery, onAction3 video from
        // camera and onAction4 video from gallery.
        switch (v.getId()) {
            case R.id.cancel: { mCallback.onCancel(); break;}
            case R.id.photo_from_camera: { mCallback.onAction1(); break;}
            case R.id.photo_from_gallery: { mCallback.onAction2(); break;}
            case R.id.video_from_camera: { mCallback.onAction3(); break;}
            case R.id.video_from_gallery: { mCallback.onAction4(); break;}
        }
        // Dismisses after any click, including one on an id the switch does not handle.
        dismiss();
    }
}
