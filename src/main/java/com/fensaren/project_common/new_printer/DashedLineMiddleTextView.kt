/*
 * Draws a horizontal dashed line through the middle of the view, broken in the centre by a fixed
 * text label. configure must run first: it sets the dash pattern, colour and stroke width,
 * measures the text at 22sp and caches its width and height, then requests a redraw. onDraw uses
 * those cached sizes to centre the label and to stop the line on each side of it.
 */
package com.fensaren.project_common.new_printer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

@SuppressLint("ViewConstructor")
class DashedLineMiddleTextView(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, private val middleText: String
): View(context, attrs, defStyleAttr) {
    private val linePaint = Paint().apply {
        style = Paint.Style.STROKE
        isAntiAlias = true
    }

    private val textPaint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    private val path = Path()
    private var textWidth: Float = 0f
    var textHeight: Float = 0f
    var fontMetrics: Paint.FontMetrics? = null

    fun configure(dashWidth: Float, dashGap: Float, lineColor: Int, lineWidth: Float) {
        linePaint.pathEffect = DashPathEffect(floatArrayOf(dashWidth, dashGap), 0f)
        linePaint.color = lineColor
        linePaint.strokeWidth = lineWidth

        textPaint.textSize = context.spToPx(22.0f)
        textWidth = textPaint.measureText(middleText)
        fontMetrics = textPaint.fontMetrics
        fontMetrics?.let {
            // The ascent is negative, so this sum is not the full text height: ascent -20 and
            // descent 5 give -15, which onDraw halves and subtracts from the centre, putting the
            // baseline 7.5px below the middle.
            textHeight = it.ascent + it.descent
        }

        invalidate()
    }

    fun Context.spToPx(sp: Float): Float {
        val metrics = resources.displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics)
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        path.reset()
        // 中央のテキストを描画
        canvas.drawText(middleText, (width.toFloat() - textWidth).div(2), height / 2 - textHeight / 2, textPaint)

        // 点線を描画
        path.moveTo(0f, height / 2f)
        // Both segments stop textWidth/2 from the centre, so a width of 300 and a textWidth of 100
        // give dashes from 0 to 100 and from 200 to 300.
        path.lineTo((width.toFloat() - textWidth) / 2f, height / 2f) // 左の点線
        path.moveTo((width.toFloat() + textWidth) / 2f, height / 2f) // 右の点線の開始位置
        path.lineTo(width.toFloat(), height / 2f)

        canvas.drawPath(path, linePaint)
    }
}
