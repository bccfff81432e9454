/*
 * Paint helpers that measure text bounds and lower the text size until the text fits inside a
 * scaled box.
 */
package by.zenvelia.uaround.utils

import android.graphics.Paint
import android.graphics.Rect

fun Paint.getRectForTextWith(text: String, width: Float, height: Float, shrinkCoef: Float = .8f): Rect {
    val rect = Rect()
    while (true) {
        getTextBounds(text, 0, text.length, rect)
        // The size drops after measuring, so the returned rect belongs to a size one larger than
        // the paint's final textSize.
        textSize -= 1
        if (rect.width() <= width * shrinkCoef && rect.height() <= height * shrinkCoef) {
            break
        }
    }
    return rect
}

fun Paint.getTextBounds(text: String, rect: Rect) {
    getTextBounds(text, 0, text.length, rect)
}
