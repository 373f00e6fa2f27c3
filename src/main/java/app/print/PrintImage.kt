/*
 * Pairs a bitmap with its print width in dots, plus isEnabled and threshold settings.
 */
package app.print

import android.graphics.Bitmap

class PrintImage(
    val image: Bitmap,
    val widthDots: Int,
) {
    var isEnabled = false
    var threshold = 127
}
