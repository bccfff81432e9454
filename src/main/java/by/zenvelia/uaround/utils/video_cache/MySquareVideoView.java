/*
 * VideoView that measures as a square whose side follows the width constraint.
 */
package by.zenvelia.uaround.utils.video_cache;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MySquareVideoView extends VideoView {

    public MySquareVideoView(Context context) {
        super(context);
    }

    public MySquareVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySquareVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec for both dimensions makes the height match the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
