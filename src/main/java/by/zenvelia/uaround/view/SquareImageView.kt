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
    val height = MeasureSpec.getSize(heightMeasureSpec)
    // Spec modes are ignored, so 300x500 measures as 300x300. Under an UNSPECIFIED spec the size
    // may be 0.
    val size = min(width, height)
    setMeasuredDimension(size, size)
  }
}
