/*
 * Converts a bitmap into ESC/POS raster bytes. It sends the image in bands 24 rows tall, each a
 * bit-image command with three bytes per pixel column and a line feed. pixelBit turns each pixel
 * into one dot by blending it over white and thresholding its luminance.
 */
package app.printer4

import android.graphics.Bitmap

object EscPosRaster {
    @JvmStatic
    fun toEscPosBytes(bmp: Bitmap): List<Byte> {

        val bytes = mutableListOf<Byte>()

        try {
            // ESC 3 0 sets zero line spacing so bands print without gaps.
            bytes.add(0x1B)
            bytes.add(0x33)
            bytes.add(0x00)

            val imageHeight = bmp.height
            // Rounds up, so a final band under 24 rows is padded with white: 100 rows give 5 bands,
            // all 100 rows printed.
            val printableHeight = (imageHeight + 23) / 24

            for (index in 0 until printableHeight) {
                //print header
                bytes.add(0x1B)
                bytes.add(0x2A)
                // Mode 33 is 24-dot double density; the width follows low byte first, so 576 sends
                // 64 then 2.
                bytes.add(33)
                bytes.add((bmp.width % 256).toByte())
                bytes.add((bmp.width / 256).toByte())

                //print bitmap
                for (l in 0 until bmp.width) {
                    for (m in 0..2) {
                        var slice: Byte = 0x00
                        for (b in 0..7) {
                            // Rows past the bottom of the bitmap read as white.
                            val v = pixelBit(l, index * 24 + m * 8 + b, bmp)
                            // Shifting left puts the slice's first row in the top bit.
                            slice = (slice.toInt() shl 1 or v.toInt()).toByte()
                        }
                        bytes.add(slice)
                    }
                }
                bytes.add(0x0A)
            }
        } catch (ex: Exception) {
            // On any exception the bytes built so far are still returned.
            ex.printStackTrace()
        }

        return bytes
    }

    fun luminance(r: Int, g: Int, b: Int): Int {
        return (0.299 * r + 0.587 * g + 0.114 * b).toInt()
    }

    @JvmStatic
    fun pixelBit(x: Int, y: Int, bit: Bitmap): Byte {
        if (x < bit.width && y < bit.height) {
            val pixel = bit.getPixel(x, y)
            // Colour is blended over white by alpha, so a transparent pixel reads as white.
            val alpha = pixel ushr 24
            val red = (((pixel and 0x00ff0000) shr 16) * alpha + 255 * (255 - alpha)) / 255
            val green = (((pixel and 0x0000ff00) shr 8) * alpha + 255 * (255 - alpha)) / 255
            val blue = ((pixel and 0x000000ff) * alpha + 255 * (255 - alpha)) / 255

            val gray = luminance(red, green, blue)
            // Dark pixels, with gray under 128, set the bit and print a dot.
            return if (gray < 128) 1 else 0
        }

        return 0
    }
}
