/*
 * Turns a bitmap into printer raster bytes by scaling it, converting it to grayscale, thresholding
 * it to black and white and packing the pixels.
 */
package printer.escpos

import android.graphics.Bitmap
import printutil.ByteArrayUtils

object BitmapRasterizer {
    fun toRasterImage(mBitmap: Bitmap, nWidth: Int, nMode: Int): ByteArray {
        // Rounds the width up to a multiple of 8, so 380 becomes 384. The height keeps the aspect
        // ratio and is rounded the same way, so a 200x100 bitmap gives 192.
        val mWidth = (nWidth + 7) / 8 * 8
        val mHeight = (mWidth * mBitmap.height / mBitmap.width + 7) / 8 * 8
        // Resizes only when the width differs, so a bitmap already at the target width keeps its
        // own height, which may not be a multiple of 8.
        val rszBitmap = if (mBitmap.width != mWidth) {
            ByteArrayUtils.resizeImage(mBitmap, mWidth, mHeight)
        } else {
            mBitmap
        }
        val grayBitmap = BitmapUtils.toGrayscale(rszBitmap)
        val desBitmap = ByteArrayUtils.thresholdToBWPic(grayBitmap)
        return ByteArrayUtils.convertToRaster(desBitmap, mWidth, nMode)
    }
}
