/*
 * Implements the ready and done waits for ESC/POS mobile-emulation printers with a status check
 * and a one-byte handshake. awaitReady checks status, sends modeFive plus modeSix, and expects a
 * reply byte of 38 or 39 before sending modeFive again. awaitDone sends modeSix, expects the same
 * reply, then checks status once more. Each method times itself from zero, so the i it receives is
 * already the part of print's timeout that remains.
 */
package printer.star

import app.commands.DrawerCommands
import app.port.PrinterPort2
import app.printer6.Stopwatch
import com.starmicronics.stario10.StarIO10BadResponseException
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10UnprintableException
import logging.LogUtil

internal class EscPosMobilePrinter(devicePort: PrinterPort2,
                                   val strictMode: Boolean,
                                   val verbose: Boolean) : BasePrinter(devicePort, strictMode, verbose) {
    override fun awaitReady(i: Int) {
        val stopwatch = Stopwatch()
        stopwatch.startIfIdle()
        val result = this.port.getStatus(i - stopwatch.elapsedMillis.toInt())
        // A device that already reports an error fails here, before any command bytes are sent.
        if (result.hasError) {
            val error = StarIO10UnprintableException(
                StarIO10ErrorMessage.DeviceHasError.c(),
                StarIO10ErrorCode.DeviceHasError, result)
            LogUtil.d(error.asLog())
            throw error
        }

        val dataBytes: List<Byte> = DrawerCommands.modeFive.toList()
        val dataBytes2: List<Byte> = DrawerCommands.modeSix.toList()
        val dataBytes3 = mutableListOf<Byte>()
        dataBytes3.addAll(dataBytes)
        dataBytes3.addAll(dataBytes2)
        this.port.write(dataBytes3, i - stopwatch.elapsedMillis.toInt())
        val responseBytes = this.port.read(1, i - stopwatch.elapsedMillis.toInt())
        // Only the first reply byte is checked, and any value other than 38 or 39 is treated as a
        // bad response with nothing more written.
        if (responseBytes[0] == 38.toByte() || responseBytes[0] == 39.toByte()) {
            this.port.write(dataBytes, i - stopwatch.elapsedMillis.toInt())
        } else {
            val error = StarIO10BadResponseException(
                StarIO10ErrorMessage.BadResponseFromDevice.c())
            LogUtil.d(error.asLog())
            throw error
        }
    }

    override fun awaitDone(i: Int) {
        val stopwatch = Stopwatch()
        stopwatch.startIfIdle()
        var responseBytes: List<Byte>
        try {
            this.port.write(DrawerCommands.modeSix.toList(), i - stopwatch.elapsedMillis.toInt())
            responseBytes = this.port.read(1, i - stopwatch.elapsedMillis.toInt())
        } catch (caught: Exception) {
            var e: Exception = caught
            // The caught error is replaced by PrintingTimeout only when the budget has run out.
            // For example, with i = 2000, a read failing at 2100 ms gives PrintTimedOut, while a
            // failure at 500 ms is rethrown unchanged.
            if (i < stopwatch.elapsedMillis) {
                e = StarIO10UnprintableException(
                    StarIO10ErrorMessage.PrintTimedOut.c(),
                    StarIO10ErrorCode.PrintingTimeout)
            }
            LogUtil.d(e.asLog())
            throw e
        }

        if (responseBytes[0] != 38.toByte() && responseBytes[0] != 39.toByte()) {
            val e = StarIO10BadResponseException(
                StarIO10ErrorMessage.BadResponseFromDevice.c())
            LogUtil.d(e.asLog())
            throw e
        } else {
            // Status is read only after a valid reply, so an error raised during printing surfaces
            // as DeviceHasError carrying that status.
            val status = this.port.getStatus(i - stopwatch.elapsedMillis.toInt())
            if (status.hasError) {
                val e = StarIO10UnprintableException(
                    StarIO10ErrorMessage.DeviceHasError.c(),
                    StarIO10ErrorCode.DeviceHasError, status)
                LogUtil.d(e.asLog())
                throw e
            }
        }
    }

}
