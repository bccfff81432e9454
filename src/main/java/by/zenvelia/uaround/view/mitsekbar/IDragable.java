/*
 * Contract for a tagged element attached to an AgeSeekBar that is updated with a start and end
 * range, draws itself, and exposes its value holder.
 */
package by.zenvelia.uaround.view.mitsekbar;

import android.graphics.Canvas;

public interface IDragable extends ITaggable {

    void attachTo(AgeSeekBar seekBar);

    void onUpdate(int start, int end);

    void onDraw(Canvas canvas);

    ValueWrapper getDraggableValueWrapper();

}
