/*
 * Measures a string's pixel height from the glyph bounds the paint reports.
 */
package app.chart

import android.graphics.Paint
import android.graphics.Rect

fun String.getTextHeight(textPaint: Paint): Float {
    val bounds = Rect()
    textPaint.getTextBounds(this, 0, length, bounds)
    return bounds.height().toFloat()
}
