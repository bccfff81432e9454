package by.zenvelia.uaround.view.zoomableImageView

import android.widget.ImageView

/**
 * Interface definition for a callback to be invoked when the user taps outside the Photo.
 *
 */
interface OnOutsidePhotoTapListener {
    /**
     * A callback to receive a tap outside the displayed photo.
     *
     * @param imageView - View the user tapped.
     */
    fun onOutsidePhotoTap(imageView: ImageView)
}
