package by.zenvelia.uaround.view.mitsekbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import by.zenvelia.uaround.utils.findClosestTo2

/**
 * Horizontal age range: a line from MIN_VALUE to MAX_VALUE with draggable handles. A touch takes
 * the handle closest to it; a handle moves in whole years and cannot pass its neighbours. The
 * listener hears (tag, value) on focus, on each move and on release.
 */
class AgeSeekBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    companion object {
        const val MIN_VALUE = 16f
        const val MAX_VALUE = 85f
    }

    /**
     * Size of a handle in px.
     */
    class Attributes(val itemW: Int, val itemH: Int)

    val attributes = (32 * resources.displayMetrics.density).toInt().let { Attributes(it, it) }
    var lineY = 0f
        private set
    private var startX = 0f
    private var endX = 0f
    private val sliders = arrayListOf<IDragable>()
    private var gestureListener: ISeekBarGestureListener? = null
    private var focused: IDragable? = null
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = 2 * resources.displayMetrics.density
        color = Color.LTGRAY
    }
    private val rangePaint = Paint(linePaint).apply { color = Color.rgb(233, 30, 99) }

    fun addSlider(slider: IDragable) {
        slider.attachTo(this)
        sliders.add(slider)
        // findClosestTo2 needs the handles in value order.
        sliders.sortBy { it.draggableValueWrapper.value }
        slider.onUpdate(startX.toInt(), endX.toInt())
        invalidate()
    }

    fun setISeekBarGestureListener(listener: ISeekBarGestureListener?) {
        gestureListener = listener
    }

    fun getSliderValue(tag: String): Float = sliders.first { it.tag == tag }.draggableValueWrapper.value

    fun percentToValue(percent: Float) = MIN_VALUE + (MAX_VALUE - MIN_VALUE) * percent

    fun valueToCoordinate(value: Float): Float = startX + (value - MIN_VALUE) / (MAX_VALUE - MIN_VALUE) * (endX - startX)

    private fun coordinateToValue(x: Float): Float =
        if (endX > startX) MIN_VALUE + (x - startX) / (endX - startX) * (MAX_VALUE - MIN_VALUE) else MIN_VALUE

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The value label reaches two handle heights below the line.
        val height = paddingTop + paddingBottom + attributes.itemH * 5 / 2
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        startX = paddingLeft + attributes.itemW / 2f
        endX = w - paddingRight - attributes.itemW / 2f
        lineY = paddingTop + attributes.itemH / 2f
        sliders.forEach { it.onUpdate(startX.toInt(), endX.toInt()) }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawLine(startX, lineY, endX, lineY, linePaint)
        if (sliders.size > 1) {
            canvas.drawLine(valueToCoordinate(sliders.first().draggableValueWrapper.value), lineY,
                valueToCoordinate(sliders.last().draggableValueWrapper.value), lineY, rangePaint)
        }
        sliders.forEach { it.onDraw(canvas) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val slider = sliders.findClosestTo2<IDragable>(coordinateToValue(event.x)) ?: return false
                focused = slider
                parent?.requestDisallowInterceptTouchEvent(true)
                gestureListener?.onSeekbarItemFocused(slider.tag, slider.draggableValueWrapper.value)
            }
            MotionEvent.ACTION_MOVE -> {
                val slider = focused ?: return false
                moveSlider(slider, event.x)
                gestureListener?.onSeekbarItemMoved(slider.tag, slider.draggableValueWrapper.value)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val slider = focused ?: return false
                focused = null
                gestureListener?.onSeekbarItemReleased(slider.tag, slider.draggableValueWrapper.value)
            }
        }
        return true
    }

    private fun moveSlider(slider: IDragable, x: Float) {
        val index = sliders.indexOf(slider)
        val lower = if (index > 0) sliders[index - 1].draggableValueWrapper.value else MIN_VALUE
        val upper = if (index < sliders.size - 1) sliders[index + 1].draggableValueWrapper.value else MAX_VALUE
        slider.draggableValueWrapper.value = Math.round(coordinateToValue(x)).toFloat().coerceIn(lower, upper)
        invalidate()
    }
}
