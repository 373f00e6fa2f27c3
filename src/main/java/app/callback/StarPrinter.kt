/*
 * Implements prepare and finish for the StarLine, StarGraphic, StarPRNT and StarDot emulations,
 * and adds the drain and sendInit helpers. Prepare rejects a device already in error and sends
 * four setup command sets. It then polls getStatus every 100 ms until code 0 with the flag
 * cleared, and sends the start set. Finish sends the finish and status-request sets, then polls
 * until code 1, sleeping 200 ms between reads when escapeMode is on. Each method times itself from
 * entry against the timeout it is given.
 */
package app.callback

import app.command.MobileCommandSets
import app.command.PrinterSetupCommands
import app.command.StarLineCommandSets
import app.command.StatusCommands
import logging.LogUtil
import app.port.Port
import app.timer.Stopwatch
import com.starmicronics.stario10.StarIO10BadResponseException
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10Exception
import com.starmicronics.stario10.StarIO10UnprintableException

class StarPrinter(
        @JvmField val printerPort: Port,
        @JvmField val escapeMode: Boolean = false,
        @JvmField val retryMode: Boolean = false
) : BasePrinter(printerPort, escapeMode, retryMode) {

    override fun prepare(timeout: Int) {
        val stopwatch = Stopwatch()
        stopwatch.startIfNotStarted()

        // status is a var because the catch below reads the last polled value to choose its error.
        var status = this.getPort().getStatus(timeout - stopwatch.elapsedMillis().toInt())
        if (status.hasError) {
            val ex = StarIO10UnprintableException(StarIO10ErrorMessage.DeviceHasError.message, StarIO10ErrorCode.DeviceHasError, status)
            LogUtil.d(
                LogUtil.describe(ex)
            )
            throw ex
        }

        // The sets are joined in this order and sent as one list: status prepare, status request,
        // mobile prepare, then printer setup.
        val commands1 = StatusCommands.prepare().asList()
        val commands2 = StarLineCommandSets.requestStatus().asList()
        val commands3 = MobileCommandSets.prepare().asList()
        val commands4 = PrinterSetupCommands.prepare().asList()

        val commands = ArrayList<Any>()
        commands.addAll(commands1)
        commands.addAll(commands2)
        commands.addAll(commands3)
        commands.addAll(commands4)

        this.getPort().sendCommands(commands, timeout - stopwatch.elapsedMillis().toInt())

        // Wait until the printer is idle (code 0) and no longer holds paper
        retry@ while (true) {
            try {
                status = this.getPort().getStatus(timeout - stopwatch.elapsedMillis().toInt())

                if (status.hasError) {
                    throw StarIO10UnprintableException(StarIO10ErrorMessage.DeviceHasError.message, StarIO10ErrorCode.DeviceHasError, status)
                }

                val result = status.settings

                // Code 0 alone is not enough; a true flag keeps the loop waiting, and that is the
                // case the catch reports as holding paper.
                if (result.state == 0 && result.holdingPaper != true) {
                    break@retry
                }

                if (timeout < stopwatch.elapsedMillis()) {
                    throw StarIO10Exception("")
                }

                Thread.sleep(100)
            } catch (e: StarIO10Exception) {
                var ex1: StarIO10Exception = e

                // Past the timeout, the last status picks the error: a true flag gives
                // PrinterHoldingPaper, otherwise InitializeFailed with that status. If getStatus
                // itself threw, that last status is from the previous read. Before the timeout,
                // the exception passes through unchanged.
                if (timeout < stopwatch.elapsedMillis()) {
                    if (status.settings.holdingPaper == true) {
                        ex1 = StarIO10UnprintableException(StarIO10ErrorMessage.PrinterIsHoldingPaper.message, StarIO10ErrorCode.PrinterHoldingPaper, status)
                    } else {
                        ex1 = StarIO10UnprintableException(StarIO10ErrorMessage.InitializeFailed.message, status = status)
                    }
                }

                LogUtil.d(
                    LogUtil.describe(ex1)
                )

                throw ex1
            }
        }

        // The start set is sent only once the ready condition has been met.
        this.getPort().sendCommands(StarLineCommandSets.start().asList(), timeout - stopwatch.elapsedMillis().toInt())
    }

    override fun finish(timeout: Int) {
        val stopwatch = Stopwatch()
        stopwatch.startIfNotStarted()

        val commands = ArrayList<Any>()

        val commandSet1 = MobileCommandSets.finish().asList()
        val commandSet2 = StarLineCommandSets.requestStatus().asList()

        commands.addAll(commandSet1)
        commands.addAll(commandSet2)

        try {
            this.getPort().sendCommands(commands, timeout - stopwatch.elapsedMillis().toInt())

            while (true) {
                val status = this.getPort().getStatus(timeout - stopwatch.elapsedMillis().toInt())

                if (status.hasError) {
                    throw StarIO10UnprintableException(StarIO10ErrorMessage.DeviceHasError.message, StarIO10ErrorCode.DeviceHasError, status)
                }

                val result = status.settings

                // Unlike prepare, only the code is checked here; the flag does not matter for
                // finishing.
                if (result.state == 1) {
                    break
                }

                if (timeout < stopwatch.elapsedMillis()) {
                    throw StarIO10Exception("")
                }

                // With escapeMode on, the poll gap doubles to 200 ms, so a 2000 ms budget allows
                // about 10 status reads instead of about 20.
                if (this.getEscapeMode() == true) {
                    Thread.sleep(200)
                } else {
                    Thread.sleep(100)
                }
            }
        } catch (e: Exception) {
            var ex1: Exception = e

            // Past the timeout, any failure, including DeviceHasError, is reported as
            // PrintTimedOut.
            if (timeout < stopwatch.elapsedMillis()) {
                ex1 = StarIO10UnprintableException(StarIO10ErrorMessage.PrintTimedOut.message, StarIO10ErrorCode.PrintingTimeout)
            }

            LogUtil.d(
                LogUtil.describe(ex1)
            )

            throw ex1
        }
    }

    override fun getPort(): Port {
        return this.printerPort
    }

    /**
     * Sends configure(false, false), then throws away incoming data until the port has been quiet
     * for more than 50 ms. For example, bytes arriving at 0, 30 and 60 ms end the loop just after
     * 110 ms.
     */
    fun drain(timeout: Int) {
        val stopwatch = Stopwatch()
        stopwatch.startIfNotStarted()

        val command = PrinterSetupCommands.configure(false, false).asList()
        this.getPort().sendCommands(command, timeout)

        val drainStopwatch = Stopwatch()
        drainStopwatch.startIfNotStarted()

        // Read until no data has arrived for more than 50 ms
        while (true) {
            val result = this.getPort().readAvailable(1024)
            if (result.isNotEmpty()) {
                // Each non-empty read restarts the quiet timer, so only a 50 ms gap with no data
                // ends the loop.
                drainStopwatch.restart()
            }

            if (50 < drainStopwatch.elapsedMillis()) {
                break
            }

            // The overall stopwatch started before the send, so the send time counts against the
            // timeout. If data keeps arriving past the timeout, the method fails with
            // InitializeFailed.
            if (timeout < stopwatch.elapsedMillis()) {
                val ex = StarIO10BadResponseException(StarIO10ErrorMessage.InitializeFailed.message)
                LogUtil.d(
                    LogUtil.describe(ex)
                )
                throw ex
            }
        }
    }

    /**
     * Sends configure(true, true) once, with no status check and no reply read.
     */
    fun sendInit(timeout: Int) {
        val command = PrinterSetupCommands.configure(true, true).asList()
        this.getPort().sendCommands(command, timeout)
    }

    fun getEscapeMode(): Boolean {
        return this.escapeMode
    }

    companion object {
    }
}
