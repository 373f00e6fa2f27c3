/*
 * Converts a bitmap into packed one-bit row bytes. The constructor copies the pixels into a
 * row-major grid of Pixel objects, and thresholdPixels or dither rewrite that grid to pure black
 * and white. Then toCommandBytes or toBase64 pack it eight pixels per byte. Only the grid changes,
 * never the bitmap, and only exact BLACK sets a bit, so a black-and-white pass must run before
 * packing.
 */
package app.timer

import android.graphics.Bitmap
import android.graphics.Color
import android.util.Base64

class DitherBitmap(val bitmap: Bitmap) {

    private val width get() = bitmap.width
    private val height get() = bitmap.height

    /**
     * The grid is indexed [y][x]. Each row is copied by toTypedArray before the buffer is cleared,
     * so rows do not share storage.
     */
    val pixels = bitmap.run {
        val width = width
        val height = height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        var subCollection = mutableListOf<Pixel>()
        val collection = mutableListOf<Array<Pixel>>()
        for (i in pixels.indices) {
            val pixel = pixels[i]
            subCollection += Pixel(Color.alpha(pixel), Color.red(pixel), Color.green(pixel), Color.blue(pixel))
            if (width <= subCollection.size) {
                collection += subCollection.toTypedArray()
                subCollection.clear()
            }
        }
        collection.toTypedArray()
    }

    // Sets each pixel to white or black by comparing its brightness with the threshold
    fun thresholdPixels(threshold: Int) {
        for (i in 0 until height) {
            for (j in 0 until width) {
                // True means the channel sum reaches three times the threshold scaled by alpha.
                // With threshold 128, an opaque gray of 100 sums to 300, which is below 384, so it
                // turns black. Fully transparent pixels always turn white.
                pixels[i][j] = if (pixels[i][j].isBelowThreshold(threshold)) Pixel.WHITE
                else Pixel.BLACK
            }
        }
    }

    // 将图像的像素数据转换为命令字节
    fun toCommandBytes(): ByteArray {
        val bytes = mutableListOf<Byte>()

        // 遍历每一行的像素
        for (y in 0 until height) {
            // 0 until width 按8个步长遍历，因为每个字节写8个像素点
            val collection = 0 until width step 8
            collection.forEach { index ->
                var byte = 0
                // The weights rise while j falls, so the group's first pixel sets 128 and its
                // eighth sets 1. Bits past the row end stay 0, so width 10 gives two bytes per
                // row.
                val encoding = arrayOf(1, 2, 4, 8, 16, 32, 64, 128)
                var j = 7
                for (value in encoding) {
                    // 如果确保当前偏移值不会超过行的宽度并且当前像素点为黑色，那么将value叠加到byte中
                    if (index + j <= width - 1 && pixels[y][index + j] matches Pixel.BLACK) {
                        byte = byte or value
                    }
                    j--
                }
                //一个字节，8个二进制位代表8个连续像素的颜色
                bytes += byte.toByte()
            }
        }
        return bytes.toByteArray()
    }

    fun toBase64(): String = Base64.encodeToString(toCommandBytes(), Base64.NO_WRAP)

    // Serpentine error diffusion: even rows left to right, odd rows right to left
    fun dither() {
        // The error grid is shared across rows, so rows below collect diffused darkness before
        // they are visited; rows must run top to bottom.
        val quantError = Array(height) { IntArray(width) }
        for (y in 0 until height) {
            if (y and 1 == 0) {
                diffuseRowForward(quantError, y)
            } else {
                diffuseRowBackward(quantError, y)
            }
        }
    }

    fun diffuseRowForward(quantError: Array<IntArray>, y: Int) = quantError.apply {
        for (x in 0 until width) {
            // The error holds owed darkness; once it reaches 255 the pixel turns black and 255 is
            // paid back.
            quantError[y][x] += 255 - pixels[y][x].luminance
            if (quantError[y][x] >= 255) {
                pixels[y][x] = Pixel.BLACK
                quantError[y][x] -= 255
            } else {
                pixels[y][x] = Pixel.WHITE
            }
            // These are Floyd–Steinberg weights, and integer division drops remainders. For
            // example, error 40 gives factor 2, which spreads 14 right, 10 below, 6 below-left and
            // 2 below-right, losing 8.
            val factor = quantError[y][x] / 16
            if (x < width - 1) {
                quantError[y][x + 1] += factor * 7
            }
            if (y < height - 1) {
                quantError[y + 1][x] += factor * 5
                if (x > 0) {
                    quantError[y + 1][x - 1] += factor * 3
                }
                if (x < width - 1) {
                    quantError[y + 1][x + 1] += factor
                }
            }
        }
    }

    fun diffuseRowBackward(quantError: Array<IntArray>, y: Int) = quantError.apply {
        for (x in width - 1 downTo 0) {
            quantError[y][x] += 255 - pixels[y][x].luminance
            if (quantError[y][x] >= 255) {
                pixels[y][x] = Pixel.BLACK
                quantError[y][x] -= 255
            } else {
                pixels[y][x] = Pixel.WHITE
            }
            val factor = quantError[y][x] / 16
            // This is the mirror of the forward pass: the 7/16 share goes left and the 3/16 share
            // goes below-right.
            if (x > 0) {
                quantError[y][x - 1] += factor * 7
            }
            if (y < height - 1) {
                quantError[y + 1][x] += factor * 5
                if (x < width - 1) {
                    quantError[y + 1][x + 1] += factor * 3
                }
                if (x > 0) {
                    quantError[y + 1][x - 1] += factor
                }
            }
        }
    }
}
