/*
 * Abstract settings row with a text label and a switch. On attach it inflates settings_row_switch
 * once, fills the label and the switch state from subclass hooks, and sends toggles to the
 * subclass's onCheckedChanged.
 */
package by.zenvelia.uaround.view.settings.abstr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import by.zenvelia.uaround.R;

public abstract class RowSwitch extends RelativeLayout implements CompoundButton.OnCheckedChangeListener {

    private TextView description;
    private SwitchCompat switcher;

    public RowSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Checking for the switcher stops a second copy of the layout from being inflated when the
        // view is detached and attached again.
        if (findViewById(R.id.switcher) == null) {
            inflate(getContext(), R.layout.settings_row_switch, this);
        }

        description = findViewById(R.id.description);
        description.setText(initDescriptionRes());

        switcher = findViewById(R.id.switcher);
        // On the first attach the listener is set after this call, so the initial value does not
        // reach onCheckedChanged; on a later attach the listener is already set.
        switcher.setChecked(initSwitcherValue());
        switcher.setOnCheckedChangeListener(this);
    }

    protected abstract int initDescriptionRes();

    protected abstract boolean initSwitcherValue();

    /**
     * Both getters return null until the view has been attached to a window.
     */
    public TextView getDescription() { return description; }

    public SwitchCompat getSwitcher() { return switcher; }
}
