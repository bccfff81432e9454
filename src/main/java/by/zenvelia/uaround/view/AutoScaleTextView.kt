/*
 * Text view that fits its text by stepping through preset sizes, in sp, read from a resource
 * array. A maxLines above 10000 is first replaced by a single line.
 */
package by.zenvelia.uaround.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat

import by.zenvelia.uaround.R

class AutoScaleTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    init {
        if (maxLines > 10000) {
            setMaxLines(1)
        }
        TextViewCompat.setAutoSizeTextTypeUniformWithPresetSizes(
                this as TextView,
                resources.getIntArray(R.array.autosize_text_sizes),
                TypedValue.COMPLEX_UNIT_SP
        )
    }
}
