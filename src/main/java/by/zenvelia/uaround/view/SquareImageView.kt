package by.zenvelia.uaround.view

import android.content.Context
import android.util.AttributeSet

import kotlin.math.min

class SquareImageView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
  androidx.appcompat.widget.AppCompatImageView(context, attrs, defStyleAttr) {

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    val width = MeasureSpec.getSize(widthMeasureSpec)
    val height = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) width
    else MeasureSpec.getSize(heightMeasureSpec)
    // Spec modes are mostly ignored, so 300x500 measures as 300x300. An UNSPECIFIED height
    // follows the width.
    val size = min(width, height)
    setMeasuredDimension(size, size)
  }
}
