/*
 * Draws a bitmap through a zero-saturation colour filter onto a new ARGB_8888 bitmap of the same
 * size, leaving the input bitmap unchanged.
 */
package printer.escpos

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint

object BitmapUtils {
    /** The bitmap drawn in grey tones on a white ground. */
    fun toGrayscale(bitmap: Bitmap): Bitmap {
        val out = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)
        // Filling with white first makes transparent pixels come out white rather than transparent
        // black.
        canvas.drawColor(android.graphics.Color.WHITE)
        val paint = Paint().apply { colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) }) }
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        return out
    }
}
