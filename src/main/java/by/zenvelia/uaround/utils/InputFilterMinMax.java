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
            // The candidate is the existing text with the new characters placed at the cursor,
            // replacing any selected text: dest "1" plus source "5" at the end gives 15.
            String candidate = dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length()).toString();
            int input = Integer.parseInt(candidate);
            if (isInRange(min, max, input) || canReachRange(input))
                return null;
        } catch (NumberFormatException nfe) { }
        // Returning "" drops the input; non-numeric text and values beyond int range also end
        // here.
        return "";
    }

    // True when more digits typed after the value could still bring it into range.
    private boolean canReachRange(int inputValue) {
        long lo = Math.min(min, max);
        long hi = Math.max(min, max);
        if (inputValue < 0)
            return false;
        long low = inputValue, high = inputValue;
        while (low <= hi) {
            if (high >= lo)
                return true;
            low *= 10;
            high = high * 10 + 9;
        }
        return false;
    }

    private boolean isInRange(int minValue, int maxValue, int inputValue) {
        // The bounds may be given in either order.
        return maxValue > minValue
                ? inputValue >= minValue && inputValue <= maxValue
                : inputValue >= maxValue && inputValue <= minValue;
    }

}
