/*
 * Callback that receives a seek bar element's tag and its new float value.
 */
package by.zenvelia.uaround.view.mitsekbar;

public interface ISeekBarChangeListener {
    void onSeekBarValueChange(String tag, float value);
}
