/*
 * Implements prepare and finish for ports whose emulation is EscPosMobile, and checks the device
 * by a one-byte reply instead of polling. Prepare rejects a device already in error and sends
 * initialize plus a status request. It requires the reply byte to be 0x26 or 0x27, then sends
 * initialize again. Finish sends a status request, checks the same byte, then reads the full
 * status once more for errors. No stage loops, so each is bounded only by the timeouts passed to
 * the port calls.
 */
package app.callback

import app.command.EscPosCommandSets
import logging.LogUtil
import app.port.Port
import app.timer.Stopwatch
import com.starmicronics.stario10.StarIO10BadResponseException
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10UnprintableException

class EscPosMobilePrinter(
        @JvmField val printerPort: Port,
        @JvmField val escapeMode: Boolean,
        @JvmField val retryMode: Boolean
) : BasePrinter(printerPort, escapeMode, retryMode) {

    override fun prepare(timeout: Int) {
        val stopwatch = Stopwatch()
        stopwatch.startIfNotStarted()

        val statusAtStart = this.getPort().getStatus(timeout - stopwatch.elapsedMillis().toInt())
        if (statusAtStart.hasError) {
            val ex = StarIO10UnprintableException(StarIO10ErrorMessage.DeviceHasError.message, StarIO10ErrorCode.DeviceHasError, statusAtStart)
            LogUtil.d(
                LogUtil.describe(ex)
            )
            throw ex
        }

        // commands1 is kept on its own because it is sent again alone once the reply passes the
        // check.
        val commands1 = EscPosCommandSets.initialize().asList()
        val commands2 = EscPosCommandSets.requestStatus().asList()

        val commands = ArrayList<Any>()
        commands.addAll(commands1)
        commands.addAll(commands2)

        this.getPort().sendCommands(commands, timeout - stopwatch.elapsedMillis().toInt())

        // The device answers with a single status byte, either 0x26 or 0x27
        val response = this.getPort().readResponse(1, timeout - stopwatch.elapsedMillis().toInt())
        // A first byte other than these two values fails with BadResponseFromDevice, before
        // anything else is sent.
        if (response[0] != 0x26.toByte() && response[0] != 0x27.toByte()) {
            val ex = StarIO10BadResponseException(StarIO10ErrorMessage.BadResponseFromDevice.message)
            LogUtil.d(
                LogUtil.describe(ex)
            )
            throw ex
        }

        // The second initialize is the last command before the job data that BasePrinter sends
        // next.
        this.getPort().sendCommands(commands1, timeout - stopwatch.elapsedMillis().toInt())
    }

    override fun finish(timeout: Int) {
        val stopwatch = Stopwatch()
        stopwatch.startIfNotStarted()

        var response: List<*>

        try {
            this.getPort().sendCommands(EscPosCommandSets.requestStatus().asList(), timeout - stopwatch.elapsedMillis().toInt())
            response = this.getPort().readResponse(1, timeout - stopwatch.elapsedMillis().toInt())
        } catch (e: Exception) {
            var ex1: Exception = e

            // A failure to send or read after the budget is spent is reported as PrintTimedOut;
            // earlier failures keep their own type.
            if (timeout < stopwatch.elapsedMillis()) {
                ex1 = StarIO10UnprintableException(StarIO10ErrorMessage.PrintTimedOut.message, StarIO10ErrorCode.PrintingTimeout)
            }

            LogUtil.d(
                LogUtil.describe(ex1)
            )

            throw ex1
        }

        // The byte check sits outside the try, so a bad reply is never turned into a timeout
        // error.
        if (response[0] != 0x26.toByte() && response[0] != 0x27.toByte()) {
            val ex = StarIO10BadResponseException(StarIO10ErrorMessage.BadResponseFromDevice.message)
            LogUtil.d(
                LogUtil.describe(ex)
            )
            throw ex
        }

        // Full status is read only after the reply check passes, so an error the device raised
        // while printing still fails the job.
        val statusAtEnd = this.getPort().getStatus(timeout - stopwatch.elapsedMillis().toInt())
        if (statusAtEnd.hasError) {
            val ex = StarIO10UnprintableException(StarIO10ErrorMessage.DeviceHasError.message, StarIO10ErrorCode.DeviceHasError, statusAtEnd)
            LogUtil.d(
                LogUtil.describe(ex)
            )
            throw ex
        }
    }

    override fun getPort(): Port {
        return this.printerPort
    }
}
