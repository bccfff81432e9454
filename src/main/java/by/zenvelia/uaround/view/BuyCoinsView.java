/*
 * Shows one coin offer, a quantity and a price read from XML attributes, in a two-text-view
 * layout. It also exposes the offer's operation type.
 */
package by.zenvelia.uaround.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.utils.Enums;

public class BuyCoinsView extends LinearLayout {

    private String coinsQ;
    private String operationPrice;
    private Enums.OPERATION operation;

    public BuyCoinsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.BuyCoinsView,
                0, 0);
        try {
            coinsQ = a.getString(0);
            operationPrice = a.getString(1);
            // Reads the integer at styleable index 2, defaulting to 3 when absent. It is used as
            // an index into `OPERATION.values()`, so it must be below the enum's size.
            operation = Enums.OPERATION.values()[a.getInteger(2, 3)];
        } finally {
            a.recycle();
        }
    }

    public Enums.OPERATION getOperation() {
        return operation;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Inflates only when the balance view is missing, so re-attaching does not add a second
        // copy.
        if (findViewById(R.id.balance) == null) {
            inflate(getContext(), R.layout.item_two_tv_button, this);
        }

        TextView qView = findViewById(R.id.balance);
        TextView pView = findViewById(R.id.cost);

        // Attributes missing from the XML leave these strings null.
        qView.setText(coinsQ);
        pView.setText(operationPrice);


    }
}
