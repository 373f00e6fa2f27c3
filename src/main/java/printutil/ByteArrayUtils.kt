package printutil

import android.graphics.Bitmap
import android.graphics.Color

/**
 * Joins printer command chunks into one array and turns bitmaps into ESC/POS raster images.
 */
object ByteArrayUtils {

    /** Joins the chunks in order; null chunks are skipped. */
    fun concat(vararg chunks: ByteArray?): ByteArray = byteArraysToBytes(chunks.filterNotNull().toTypedArray())

    fun byteArraysToBytes(chunks: Array<ByteArray>): ByteArray {
        val out = ByteArray(chunks.sumOf { it.size })
        var offset = 0
        for (chunk in chunks) {
            System.arraycopy(chunk, 0, out, offset, chunk.size)
            offset += chunk.size
        }
        return out
    }

    fun resizeImage(bitmap: Bitmap, width: Int, height: Int): Bitmap =
        Bitmap.createScaledBitmap(bitmap, width, height, true)

    /** Every pixel darker than the middle grey becomes black, the rest white. */
    fun thresholdToBWPic(bitmap: Bitmap): Bitmap {
        val out = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        for (y in 0 until out.height) {
            for (x in 0 until out.width) {
                val gray = Color.red(out.getPixel(x, y))
                out.setPixel(x, y, if (gray < 128) Color.BLACK else Color.WHITE)
            }
        }
        return out
    }

    /**
     * GS v 0 m xL xH yL yH followed by the image rows, eight pixels a byte, a set bit for a black
     * pixel; width is a multiple of 8.
     */
    fun convertToRaster(bitmap: Bitmap, width: Int, mode: Int): ByteArray {
        val bytesPerRow = width / 8
        val height = bitmap.height
        val out = ByteArray(8 + bytesPerRow * height)
        out[0] = 0x1d; out[1] = 0x76; out[2] = 0x30; out[3] = (mode and 0x03).toByte()
        out[4] = (bytesPerRow % 256).toByte(); out[5] = (bytesPerRow / 256).toByte()
        out[6] = (height % 256).toByte(); out[7] = (height / 256).toByte()
        var index = 8
        for (y in 0 until height) {
            for (bx in 0 until bytesPerRow) {
                var b = 0
                for (bit in 0 until 8) {
                    val x = bx * 8 + bit
                    if (x < bitmap.width && Color.red(bitmap.getPixel(x, y)) < 128) b = b or (0x80 shr bit)
                }
                out[index++] = b.toByte()
            }
        }
        return out
    }
}
