/*
 * Shows a dialog with a subject line, two actions and a cancel button, with every label given by
 * the caller. A click passes the choice to ConfirmDialogOptionSelectedThree and closes the dialog.
 * Tapping outside closes it without any callback.
 */
package by.zenvelia.uaround.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.interfaces.ConfirmDialogOptionSelectedThree;

public class ThreeOperationDialog extends AwesomeDialog implements View.OnClickListener {

    private String subj;
    private String action1;
    private String action2;
    private String cancel;
    private ConfirmDialogOptionSelectedThree myResponseListener;

    public ThreeOperationDialog(Context context, String subj, String action1, String action2, String cancel, ConfirmDialogOptionSelectedThree myResponseListener) {
        super(context);

        this.subj = subj;
        this.action1 = action1;
        this.action2 = action2;
        this.cancel = cancel;
        this.myResponseListener = myResponseListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_three_operations_layout);

        // An outside tap cancels the dialog without calling onCancel.
        setCanceledOnTouchOutside(true);

        ((TextView) findViewById(R.id.subj)).setText(subj);
        TextView actionOne = findViewById(R.id.action1);
        TextView actionTwo = findViewById(R.id.action2);
        actionOne.setText(action1);
        actionTwo.setText(action2);
        TextView cancel = findViewById(R.id.cancel);
        // The local TextView named cancel hides the field, so this.cancel here is the label
        // string.
        cancel.setText(this.cancel);

        // With a null listener no click handlers are attached, so the buttons do nothing and only
        // an outside tap or back closes the dialog.
        if (myResponseListener != null) {
            actionOne.setOnClickListener(this);
            actionTwo.setOnClickListener(this);
            cancel.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Reached only when the listener is non-null, because handlers are attached only in that
        // case.
        switch (v.getId()) {
            case R.id.action1: {
                myResponseListener.onAction1();
                break;
            }
            case R.id.action2: {
                myResponseListener.onAction2();
                break;
            }
            case R.id.cancel: {
                myResponseListener.onCancel();
                break;
            }
        }
        // The listener runs first, then the dialog closes, whichever button was pressed.
        dismiss();
    }
}
