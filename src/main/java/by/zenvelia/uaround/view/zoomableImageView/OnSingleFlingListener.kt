package by.zenvelia.uaround.view.zoomableImageView

import android.view.MotionEvent

/**
 * Callback when the user swipes quickly on the PhotoView with one finger
 *
 */
interface OnSingleFlingListener {
    /**
     * Callback for when the user swipes quickly on the PhotoView with one finger
     *
     * @param e1        MotionEvent the user first touch.
     * @param e2        MotionEvent the user last touch.
     * @param velocityX velocity of user's horizontal swipe
     * @param velocityY velocity of user's vertical swipe
     */
    fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean
}
