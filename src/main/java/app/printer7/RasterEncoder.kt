/*
 * Converts a bitmap into a byte list of printer commands. It sends one ESC-prefixed setup command
 * first. Then, for each 24-row strip, it sends a bit-image header, three packed bytes per
 * pixel column and a line feed. Each pixel becomes a dot or a blank according to its luminance.
 */
package app.printer7

import android.graphics.Bitmap

object RasterEncoder {

    @JvmStatic
    fun encodeRaster(bmp: Bitmap): List<Byte> {
        val commands = mutableListOf<Byte>()
        try {
            commands.add(0x1B) // ESC
            commands.add(0x33)
            commands.add(0)
            val stripHeight = 24
            val imageHeight = bmp.height
            // A partial last strip is sent too: a 50-row image gives 3 strips, the last padded blank.
            val stripCount = (imageHeight + stripHeight - 1) / stripHeight
            for (i in 0 until stripCount) {
                commands.add(0x1B) // ESC
                commands.add(0x2A) // '*'
                commands.add(33) // N1
                // The width is split into a low byte and a high byte, so 384 gives 128 and then 1.
                commands.add((bmp.width % 256).toByte()) // N2
                commands.add((bmp.width / 256).toByte()) // N3
                for (x in 0 until bmp.width) {
                    for (k in 0..2) {
                        var slice: Byte = 0
                        for (bit in 0..7) {
                            val y = (i * stripHeight) + (k * 8) + bit
                            val isDot = isDarkPixel(x, y, bmp)
                            // Shifting left before each new bit puts the top row of each 8-row
                            // group in the most significant bit.
                            slice = ((slice.toInt() shl 1) or isDot.toInt()).toByte()
                        }
                        commands.add(slice)
                    }
                }
                commands.add(0x0A) // Line feed
            }
        } catch (e: Exception) {
            // On an exception, the bytes gathered so far are still returned.
            e.printStackTrace()
        }
        return commands
    }

    private fun luminance(r: Int, g: Int, b: Int): Int =
        (r * 0.299 + g * 0.587 + b * 0.114).toInt()

    @JvmStatic
    fun isDarkPixel(x: Int, y: Int, bit: Bitmap): Byte {
        // Coordinates past the bitmap edge count as blank, so packing never reads outside the
        // image.
        if (x >= bit.width || y >= bit.height) return 0
        val pixel = bit.getPixel(x, y)
        // Colour is blended over white by alpha, so a transparent pixel reads as white.
        val a = pixel ushr 24
        val r = (((pixel and 0xFF0000) shr 16) * a + 255 * (255 - a)) / 255
        val g = (((pixel and 0xFF00) shr 8) * a + 255 * (255 - a)) / 255
        val b = ((pixel and 0xFF) * a + 255 * (255 - a)) / 255
        val gray = luminance(r, g, b)
        // White (255, 255, 255) weighs to 255 and prints nothing, while pure black weighs to 0 and
        // prints a dot.
        return if (gray < 128) 1 else 0
    }
}
