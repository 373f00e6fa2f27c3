/*
 * Returns the pixel height of the string's tight bounding box when drawn with the given Paint.
 */
package chart

import android.graphics.Paint
import android.graphics.Rect

fun String.measureTextHeight(textPaint: Paint): Float {
    val bounds = Rect()
    textPaint.getTextBounds(this, 0, this.length, bounds)
    return bounds.height().toFloat()
}
