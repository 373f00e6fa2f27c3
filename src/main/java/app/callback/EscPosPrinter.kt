/*
 * Implements prepare and finish for ports whose emulation is EscPos. Prepare first rejects a
 * device already in error, then sends the prefix, prepare and status-request commands. It polls
 * status every 100 ms until code 0, then sends the start block and flushes. Finish sends the
 * finish sequence, the prefix and a status request, then polls until code 1. Each stage times
 * itself from its own entry against the timeout it was given, and on expiry a failure is replaced
 * by InitializeFailed or PrintTimedOut.
 */
package app.callback

import app.command.CommandBlocks
import app.command.CommandSequences
import logging.LogUtil
import app.port.Port
import app.timer.Stopwatch
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10Exception
import com.starmicronics.stario10.StarIO10UnprintableException
import app.command.EscPosCommandSets

class EscPosPrinter(
        @JvmField val printerPort: Port,
        @JvmField val escapeMode: Boolean = false,
        @JvmField val retryMode: Boolean = false
) : BasePrinter(printerPort, escapeMode, retryMode) {

    override fun prepare(timeout: Int) {
        val stopwatch = Stopwatch()
        stopwatch.startIfNotStarted()

        // A device that already reports an error stops the stage before any command is sent.
        val statusAtStart = this.getPort().getStatus(timeout - stopwatch.elapsedMillis().toInt())
        if (statusAtStart.hasError) {
            val ex = StarIO10UnprintableException(StarIO10ErrorMessage.DeviceHasError.message, StarIO10ErrorCode.DeviceHasError, statusAtStart)
            LogUtil.d(
                LogUtil.describe(ex)
            )
            throw ex
        }

        val commands = ArrayList<Any>()
        commands.addAll(CommandBlocks.prefix().asList())
        commands.addAll(CommandSequences.prepare().asList())
        // The status request is placed last in the list, after the prefix and prepare sequences,
        // so the polling below follows every setup command.
        commands.addAll(CommandSequences.requestStatus().asList())
        this.getPort().sendCommands(commands, timeout - stopwatch.elapsedMillis().toInt())

        // Poll until the printer reports it is ready (code 0)
        retry@ while (true) {
            try {
                val status = this.getPort().pollStatus(timeout - stopwatch.elapsedMillis().toInt())
                if (status.hasError) {
                    throw StarIO10UnprintableException(StarIO10ErrorMessage.DeviceHasError.message, StarIO10ErrorCode.DeviceHasError, status)
                }

                val result = status.settings.state

                if (result == 0) {
                    break@retry
                }

                // The empty exception only serves to reach the catch below, which replaces it with
                // InitializeFailed because time is spent; e.g. timeout 3000 and elapsed 3001.
                if (timeout < stopwatch.elapsedMillis()) {
                    throw StarIO10Exception("")
                }

                Thread.sleep(100)
            } catch (e: StarIO10Exception) {
                var ex1: StarIO10Exception = e

                // Before the timeout, errors such as DeviceHasError from the loop are rethrown
                // unchanged. After it, any StarIO10Exception becomes InitializeFailed with no
                // status attached. Other exceptions, such as an interrupted sleep, are not caught
                // here.
                if (timeout < stopwatch.elapsedMillis()) {
                    ex1 = StarIO10UnprintableException(StarIO10ErrorMessage.InitializeFailed.message)
                }

                LogUtil.d(
                    LogUtil.describe(ex1)
                )

                throw ex1
            }
        }

        // The start block and flush run only after status code 0 has been seen.
        this.getPort().sendCommands(CommandBlocks.start().asList(), timeout - stopwatch.elapsedMillis().toInt())
        this.getPort().flush(timeout - stopwatch.elapsedMillis().toInt())
    }

    override fun finish(timeout: Int) {
        val stopwatch = Stopwatch()
        stopwatch.startIfNotStarted()

        // The finish sequence goes first, and the prefix and status request follow it, so the
        // polled status comes after the finish commands were sent.
        val commands = ArrayList<Any>()
        commands.addAll(CommandSequences.finish().asList())
        commands.addAll(CommandBlocks.prefix().asList())
        commands.addAll(CommandSequences.requestStatus().asList())

        try {
            this.getPort().sendCommands(commands, timeout - stopwatch.elapsedMillis().toInt())

            // Poll until the printer reports the job is done (code 1)
            while (true) {
                val status = this.getPort().pollStatus(timeout - stopwatch.elapsedMillis().toInt())
                if (status.hasError) {
                    throw StarIO10UnprintableException(StarIO10ErrorMessage.DeviceHasError.message, StarIO10ErrorCode.DeviceHasError, status)
                }

                val result = status.settings.state

                if (result == 1) {
                    break
                }

                if (timeout < stopwatch.elapsedMillis()) {
                    throw StarIO10Exception("")
                }

                Thread.sleep(100)
            }
        } catch (e: Exception) {
            // Unlike prepare, this catches every Exception, so an interrupted sleep is also logged
            // and, past the timeout, reported as PrintTimedOut.
            var ex1: Exception = e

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
     * Sends the EscPosCommandSets.initialize() command list with the whole timeout, with no
     * stopwatch and no status check.
     */
    fun sendReset(timeout: Int) {
        this.getPort().sendCommands(EscPosCommandSets.initialize().asList(), timeout)
    }
}
