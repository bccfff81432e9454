/*
 * Draws a seekbar thumb for one value: a round bitmap centred on the bar's line at the x mapped
 * from the current value, and a label bitmap below it with the value as a whole number. attachTo
 * sets up the white text paint and measures "00" into textRect, which onDraw uses to centre the
 * number, so attachTo must run before the first draw.
 */
package by.zenvelia.uaround.view.mitsekbar

import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import by.zenvelia.uaround.R
import by.zenvelia.uaround.UaroundApplication
import by.zenvelia.uaround.utils.getRectForTextWith
import by.zenvelia.uaround.utils.getTextBounds

class UaroundDraggable(tag:String, percent:Float) : DraggableBitmap(BitmapFactory.decodeResource(UaroundApplication.getInstance().resources, R.drawable.trig_btn), tag, percent) {
    private val valueBitmap = BitmapFactory.decodeResource(UaroundApplication.getInstance().resources, R.drawable.count_label)
    private var tempRect = Rect()
    private var textRect = Rect()
    private var textPaint = Paint()

    override fun attachTo(mitsuraSeekBar: AgeSeekBar) {
        super.attachTo(mitsuraSeekBar)
        textPaint = Paint()
        textPaint.color = Color.WHITE
        textPaint.textSize = 50f
        textPaint.getRectForTextWith("00", seekbar.attributes.itemW.toFloat(), seekbar.attributes.itemH.toFloat(), 0.7f)
        textPaint.getTextBounds("00", textRect)
    }

    override fun onDraw(canvas: Canvas) {
        val coordinate = seekbar.valueToCoordinate(value.value).toInt()

        drawCircle(canvas, coordinate)
        drawSquare(canvas, value, coordinate)
    }

    private fun drawCircle(canvas: Canvas, coordinate: Int) {
        val itemH = seekbar.attributes.itemH
        val lineY = seekbar.lineY.toInt()
        // This is a square of side itemH centred on (coordinate, lineY). For example, itemH 60,
        // lineY 200 and coordinate 100 give 70, 170, 130, 230.
        tempRect.set(coordinate - itemH / 2, lineY - itemH / 2, coordinate + itemH / 2, lineY + itemH / 2)
        canvas.drawBitmap(bitmap, null, tempRect, null)
    }

    private fun drawSquare(canvas: Canvas, value: ValueWrapper, coordinate: Int) {
        val itemH = seekbar.attributes.itemH
        val lineY = seekbar.lineY.toInt()
        // The label runs from two thirds of itemH below the line down to 2·itemH below it, using
        // integer division. With itemH 60 and lineY 200 that is top 240, bottom 320.
        tempRect.set(coordinate - itemH / 2,lineY + itemH * 2 / 3, coordinate + itemH / 2, lineY + itemH * 2)
        canvas.drawBitmap(valueBitmap, null, tempRect, null)
        // The text is centred by the measured width of "00", not of the actual number. Its
        // baseline sits 5/3·itemH below the line, which is 300 in the example above.
        canvas.drawText("${value.value.toInt()}", (coordinate - textRect.width() / 2).toFloat(), seekbar.lineY + itemH * 5 / 3, textPaint)
    }
}
