/*
 * Runs one print job over a Port in three timed stages: prepare, send the data, then finish.
 * Subclasses supply prepare, finish and the port. One Stopwatch, started on entry, measures a
 * single shared budget, and each stage gets whatever time is left of it. A failure while sending
 * is logged and rethrown, or replaced by a print-timeout error once the budget is spent.
 */
package app.callback

import logging.LogUtil
import app.port.Port
import app.timer.Stopwatch
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10Exception
import com.starmicronics.stario10.StarIO10UnprintableException

abstract class BasePrinter(
        @JvmField val port: Port,
        val escapeEnabled: Boolean,
        val retryEnabled: Boolean
) : IndexedListCallback {

    override fun onIndexedItems(data: List<Any>, timeout: Int) {
        val stopwatch = Stopwatch()
        stopwatch.startIfNotStarted()

        // Each stage gets timeout minus elapsed time, so with timeout 5000 and 1200 ms spent in
        // prepare the send gets 3800 ms.
        this.prepare(timeout - stopwatch.elapsedMillis().toInt())

        try {
            this.getPort().sendCommands(data, timeout - stopwatch.elapsedMillis().toInt())
        } catch (e: StarIO10Exception) {
            // Only failures after the budget is gone become PrintingTimeout; an earlier failure is
            // rethrown with its own type and code.
            if (stopwatch.elapsedMillis().toInt() > timeout) {
                val ex1 = StarIO10UnprintableException(StarIO10ErrorMessage.PrintTimedOut.message, StarIO10ErrorCode.PrintingTimeout)
                LogUtil.d(
                    LogUtil.describe(ex1)
                )
                throw ex1
            }

            LogUtil.d(
                LogUtil.describe(e)
            )
            throw e
        }

        this.finish(timeout - stopwatch.elapsedMillis().toInt())
    }

    abstract fun prepare(timeout: Int)

    abstract fun finish(timeout: Int)

    abstract fun getPort(): Port
}
