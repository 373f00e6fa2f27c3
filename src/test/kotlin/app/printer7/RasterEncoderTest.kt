package app.printer7

import android.graphics.Bitmap
import android.graphics.Color
import app.printer4.EscPosRaster
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A rendered receipt becomes ESC * 24-dot bit-image bands, dark pixels as dots. */
@RunWith(RobolectricTestRunner::class)
class RasterEncoderTest {

    @Test
    fun bitmapIsSentAsTwentyFourDotBands() {
        // 300 wide, 50 high: two whole bands and a third for the last two rows, padded blank
        val bmp = Bitmap.createBitmap(300, 50, Bitmap.Config.ARGB_8888)
        bmp.eraseColor(Color.WHITE)
        bmp.setPixel(0, 0, Color.BLACK)       // band 1, column 0, top dot
        bmp.setPixel(1, 23, Color.DKGRAY)     // band 1, column 1, bottom dot
        bmp.setPixel(2, 30, Color.LTGRAY)     // light: no dot
        bmp.setPixel(3, 48, Color.BLACK)      // band 3, column 3, top dot

        val bytes = RasterEncoder.encodeRaster(bmp)

        val band = 5 + 300 * 3 + 1
        assertEquals(3 + 3 * band, bytes.size)
        assertEquals(listOf<Byte>(0x1B, 0x33, 0x00, 0x1B, 0x2A, 33, 44, 1), bytes.subList(0, 8))
        assertEquals(listOf(0x80.toByte(), 0, 0), bytes.subList(8, 11))
        assertEquals(listOf<Byte>(0, 0, 1), bytes.subList(11, 14))
        assertEquals(0x0A.toByte(), bytes[3 + band - 1])
        assertEquals(0, bytes.subList(3 + band + 5, 3 + 2 * band - 1).count { it != 0.toByte() })
        assertEquals(listOf(0x80.toByte(), 0, 0), bytes.subList(3 + 2 * band + 5 + 9, 3 + 2 * band + 5 + 12))
        // the older builder's encoder gives the same bytes
        assertEquals(bytes, EscPosRaster.toEscPosBytes(bmp))
    }
}
