/*
 * Gives its subclasses one print sequence: wait until the device is ready, write the data, then
 * wait until it reports done, with subclasses supplying the two waits. A single timeout in
 * milliseconds covers all three steps, and each step receives only what is left of it.
 */
package printer.star

import app.port.PrinterPort2
import app.printer6.Stopwatch
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10Exception
import com.starmicronics.stario10.StarIO10UnprintableException
import logging.LogUtil

internal abstract class BasePrinter(override val port: PrinterPort2,
                                    private val waitEnabled: Boolean,
                                    private val checkEnabled: Boolean
) : PrinterTransport {
    @Throws(StarIO10Exception::class)
    override fun print(data: List<Byte>, timeout: Int) {
        // Start timing; every step gets the time left of the timeout
        val stopwatch = Stopwatch()
        stopwatch.startIfIdle()
        this.awaitReady(timeout - stopwatch.elapsedMillis.toInt())
        try {
            port.write(data, timeout - stopwatch.elapsedMillis.toInt())
        } catch (e: StarIO10Exception) {
            // A failure is reported as PrintingTimeout only after the budget is used up. For
            // example, with timeout 5000, a write error at 5200 ms becomes PrintTimedOut, while
            // one at 3000 ms is rethrown unchanged.
            if (stopwatch.elapsedMillis.toInt() > timeout) {
                // Change exception due to timeout
                val message = StarIO10ErrorMessage.PrintTimedOut.c()
                val code = StarIO10ErrorCode.PrintingTimeout
                val error = StarIO10UnprintableException(message, code)
                LogUtil.d(error.asLog())
                throw error
            } else {
                LogUtil.d(e.asLog())
                throw e
            }
        }
        this.awaitDone(timeout - stopwatch.elapsedMillis.toInt())
    }
    abstract fun awaitReady(i: Int)
    abstract fun awaitDone(i: Int)
}
