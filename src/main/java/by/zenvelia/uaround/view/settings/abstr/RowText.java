/*
 * Abstract settings row that shows one clickable text. On attach it inflates settings_row_text
 * unless the text is already present, sets the subclass's string resource, and sends clicks on the
 * text to the subclass's onClick.
 */
package by.zenvelia.uaround.view.settings.abstr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import by.zenvelia.uaround.R;

public abstract class RowText extends LinearLayout implements View.OnClickListener {

    public RowText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Prevents a second inflation when the view is attached again.
        if (findViewById(R.id.text) == null) {
            inflate(getContext(), R.layout.settings_row_text, this);
        }

        TextView text = findViewById(R.id.text);
        text.setOnClickListener(this);
        text.setText(initText());
    }

    public abstract int initText();
}
