/*
 * Fills its whole area with a diagonal two-color gradient that fades out from top to bottom. The
 * shaders are rebuilt in onSizeChanged because their end points are in pixels, and onDraw paints
 * the whole canvas with them.
 */
package by.zenvelia.uaround.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.ComposeShader
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import by.zenvelia.uaround.R

class MultiLinearGradientView(ctx: Context, attrs: AttributeSet) : View(ctx, attrs) {
    val paint = Paint()


    init {
        // Hardware acceleration on older Android versions does not draw a ComposeShader that
        // combines two shaders of the same type.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        val shader1 = LinearGradient(
            0f, 0f, width.toFloat(), height.toFloat(),
            resources.getColor(R.color.app_main_gradient_color_start), resources.getColor(R.color.app_main_gradient_color_end), Shader.TileMode.CLAMP
        )
        // Opaque white at the top to transparent at the bottom; multiplied with the first shader,
        // alpha included, the result fades from the full gradient to nothing.
        val shader2 = LinearGradient(
            0f, 0f, 0f, height.toFloat(),
            -0x1, 0x00000000, Shader.TileMode.CLAMP
        )
        val shader = ComposeShader(shader1, shader2, PorterDuff.Mode.MULTIPLY)
        paint.setShader(shader)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas != null) {
            canvas.drawPaint(paint)
        }
    }
}
