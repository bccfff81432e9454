/*
 * Callback that reports a new integer range as its minimum and maximum.
 */
package by.zenvelia.uaround.interfaces;

public interface IRangePicker {
    void onRangeChanged(int min, int max);
}
