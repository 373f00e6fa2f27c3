package app.printer7

import android.view.Gravity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A receipt laid out in rows and columns is printed as bit-image bands at the paper's dot width. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReceiptBuilderTest {

    @Test
    fun receiptIsRenderedAtThePaperDotWidth() {
        // 80 mm at 203 dpi is 640 dots
        val builder = ReceiptBuilder(80, "203dpi", 0)
        val (left, right) = builder.createColumns(2, listOf(Gravity.START, Gravity.END), listOf(6, 4))
        left.addView(builder.createTextView("2 x Nasi Lemak"))
        right.addView(builder.createTextView("RM 12.00", isBold = true))
        builder.addDashedLine()
        builder.addDashedTextLine("Thank you")

        val bytes = builder.renderToBytesAndClear()!!

        assertEquals(listOf<Byte>(0x1B, 0x33, 0x00, 0x1B, 0x2A, 33, (640 % 256).toByte(), 2), bytes.take(8))
        assertTrue(bytes.size > 3 + 5 + 640 * 3)
        // the builder is empty for the next receipt
        assertNull(builder.renderToBytes())
    }
}
