/*
 * Callbacks for focus, move and release on a seek bar item, each passing the item's tag and
 * current value.
 */
package by.zenvelia.uaround.view.mitsekbar;

public interface ISeekBarGestureListener {
    void onSeekbarItemFocused(String tag, float value);

    void onSeekbarItemMoved(String tag, float value);

    void onSeekbarItemReleased(String tag, float value);
}
