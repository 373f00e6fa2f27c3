/*
 * Draws a single dashed horizontal line across the full width of the view at its vertical centre.
 * applyDashStyle sets the dash pattern, colour and stroke width and then triggers a redraw. Until
 * it is called the paint has no dash effect, so the line is drawn solid.
 */
package com.fensaren.project_common.new_printer

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class DashedLineView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): View(context, attrs, defStyleAttr) {
    private val paint = Paint().apply {
        style = Paint.Style.STROKE
        isAntiAlias = true
    }

    private val path = Path()

    fun applyDashStyle(dashWidth: Float, dashGap: Float, lineColor: Int, lineWidth: Float) {
        paint.pathEffect = DashPathEffect(floatArrayOf(dashWidth, dashGap), 0f)
        paint.color = lineColor
        paint.strokeWidth = lineWidth
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        path.reset()
        path.moveTo(0f, height / 2f )
        path.lineTo(width.toFloat(), height / 2f)

        canvas.drawPath(path, paint)
    }
}
