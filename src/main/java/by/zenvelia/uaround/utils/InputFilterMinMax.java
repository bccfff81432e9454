package by.zenvelia.uaround.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterMinMax implements InputFilter {

    private int min, max;

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public InputFilterMinMax(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source,
                               int start,
                               int end,
                               Spanned dest,
                               int dstart,
                               int dend) {
        try {
            // The candidate is the existing text with the new characters appended: dest "1" plus
            // source "5" gives 15.
            int input = Integer.parseInt(dest.toString() + source.toString());
            if (isInRange(min, max, input))
                return null;
        } catch (NumberFormatException nfe) { }
        // Returning "" drops the input; non-numeric text and values beyond int range also end
        // here.
        return "";
    }

    private boolean isInRange(int minValue, int maxValue, int inputValue) {
        // The bounds may be given in either order.
        return maxValue > minValue
                ? inputValue >= minValue && inputValue <= maxValue
                : inputValue >= maxValue && inputValue <= minValue;
    }

}
