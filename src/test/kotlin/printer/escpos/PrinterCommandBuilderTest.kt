package printer.escpos

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.nio.charset.Charset

/** Text reaches the printer with its size, code page and font commands in front of the encoded text. */
class PrinterCommandBuilderTest {

    @Test
    fun textCarriesSizeCodePageAndFont() {
        // double width and height, Thai code page 26, font A
        val thai = PrinterCommandBuilder.buildTextCommand("\u0e01", "cp874", 26, 1, 1, 0)
        assertArrayEquals(
            byteArrayOf(0x1d, 0x21, 0x11, 0x1b, 0x74, 26, 0x1c, 0x2e, 0x1b, 0x4d, 0) + "\u0e01".toByteArray(Charset.forName("cp874")),
            thai
        )
        // code page 0 switches the Chinese character mode on instead
        val plain = PrinterCommandBuilder.buildTextCommand("Tea", "GBK", 0, 0, 1, 0)
        assertArrayEquals(byteArrayOf(0x1d, 0x21, 0x01, 0x1b, 0x74, 0, 0x1c, 0x26, 0x1b, 0x4d, 0) + "Tea".toByteArray(), plain)
        assertNull(PrinterCommandBuilder.buildTextCommand("", "GBK", 0, 0, 0, 0))
        assertNull(PrinterCommandBuilder.buildTextCommand("Tea", "GBK", 300, 0, 0, 0))
    }

    @Test
    fun anEncodingThePlatformLacksGivesNoCommand() {
        assertNull(PrinterCommandBuilder.buildTextCommand("Tea", "x-no-such-code-page", 0, 0, 0, 0))
    }
}
