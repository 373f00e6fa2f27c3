/*
 * Checks TsplBuilder's output through a PrinterConnection whose write collects the bytes in
 * memory. setSize and then setGap are expected to write, in call order, SIZE and GAP lines. Each
 * line has its two values joined by a comma and ends with CR LF.
 */
package printer2

import callback.ResponseListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream

/** A label's TSPL settings reach the printer as commands with comma-separated parameters. */
@RunWith(RobolectricTestRunner::class)
class TsplBuilderTest {

    @Test
    fun theGapIsSentAsHeightCommaOffset() {
        val sent = ByteArrayOutputStream()
        val output = object : PrinterConnection {
            override fun sendCommand(command: String?, callback: DataCallback?) {}
            override fun sendBatch(payloads: MutableList<ByteArray>?) {}
            override fun readResponse(timeout: Int, listener: ResponseListener?) {}
            override fun close() {}
            @Deprecated("as the interface") override fun isConnected() = true
            override fun write(bytes: ByteArray) = sent.write(bytes)
        }
        TsplBuilder(output).setSize(40.0, 30.0).setGap(2.0, 0.0)
        assertEquals("SIZE 40.0,30.0\r\nGAP 2.0,0.0\r\n", sent.toString())
    }
}
