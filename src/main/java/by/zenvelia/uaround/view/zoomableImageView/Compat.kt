/*
 * Schedules a runnable for a view's next animation frame. Before Jelly Bean it falls back to a
 * fixed delay of about one frame. A null view is skipped without any error.
 */
package by.zenvelia.uaround.view.zoomableImageView

import android.annotation.TargetApi
import android.os.Build
import android.view.View

/*
 * This class provides compatibility for API versions below 16
 *
 */
class Compat {
    companion object {
        /**
         * Integer division, so the value is 16 ms.
         */
        private const val SIXTY_FPS_INTERVAL = 1000 / 60
    }

    fun postOnAnimation(view: View?, runnable: Runnable) {
        if (view != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                postOnAnimationJellyBean(view, runnable)
            } else {
                view.postDelayed(runnable, SIXTY_FPS_INTERVAL.toLong())
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private fun postOnAnimationJellyBean(view: View, runnable: Runnable) {
    view.postOnAnimation(runnable)
    }
}
