/*
 * Builds a two-button confirmation dialog from a header image, a message and two button labels,
 * and passes each button press to a ConfirmDialogOptionSelected listener. Subclasses only choose
 * the resources and the listener in their constructor. onCreate fills the views from fields set
 * beforehand, and a press calls the matching listener method and then dismisses the dialog.
 */
package by.zenvelia.uaround.ui.dialog.confirm;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.interfaces.ConfirmDialogOptionSelected;
import by.zenvelia.uaround.ui.dialog.AwesomeDialog;

public class ConfirmDialogPattern extends AwesomeDialog implements View.OnClickListener {

    private String
            subj,
            confirm,
            cancel;
    private ImageView header;
    private int headerRes;

    private boolean isCancelable = true;

    private ConfirmDialogOptionSelected myResponseListener;

    /**
     * Full constructor that the other three chain into. The forms without the boolean default
     * isCancelable to true, and the forms without an image use R.drawable.nice_res_bye.
     */
    public ConfirmDialogPattern(Context context, int image, String subj, String confirm, String cancel, ConfirmDialogOptionSelected myResponseListener, boolean isCancelable) {
        super(context);
        this.headerRes = image;
        this.subj = subj;
        this.confirm = confirm;
        this.cancel = cancel;
        this.myResponseListener = myResponseListener;
        this.isCancelable = isCancelable;
    }

    public ConfirmDialogPattern(Context context, int image, String subj, String confirm, String cancel, ConfirmDialogOptionSelected myResponseListener) {
        this(context, image, subj, confirm, cancel, myResponseListener, true);
    }

    public ConfirmDialogPattern(Context context, String subj, String confirm, String cancel, ConfirmDialogOptionSelected myResponseListener, boolean isCancelable) {
        this(context, R.drawable.nice_res_bye, subj, confirm, cancel, myResponseListener, isCancelable);
    }

    public ConfirmDialogPattern(Context context, String subj, String confirm, String cancel, ConfirmDialogOptionSelected myResponseListener) {
        this(context, R.drawable.nice_res_bye, subj, confirm, cancel, myResponseListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm_layout);

        // The flag only controls canceling by touching outside the dialog; it is not passed to
        // setCancelable.
        setCanceledOnTouchOutside(isCancelable);

        TextView desc = findViewById(R.id.subj);
        desc.setText(subj);

        header = findViewById(R.id.imageView);
        header.setImageResource(headerRes);

        TextView confirmTV = findViewById(R.id.confirm);
        TextView cancelTV = findViewById(R.id.cancel);

        confirmTV.setText(confirm);
        cancelTV.setText(cancel);

        // With a null listener neither label gets a click handler, so both buttons do nothing and
        // onClick is never reached through them.
        if (myResponseListener != null) {
            confirmTV.setOnClickListener(this);
            cancelTV.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                myResponseListener.onCancel();
                break;
            case R.id.confirm:
                myResponseListener.onConfirm();
                break;
        }
        // Dismisses only after the listener method has run, whichever of the two buttons was
        // pressed.
        dismiss();
    }
}
