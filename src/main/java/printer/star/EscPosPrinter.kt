/*
 * Implements the ready and done waits for ESC/POS-emulation printers by writing command sequences
 * and polling the port until the reported state reaches a target value. awaitReady checks status,
 * writes a header and two raster commands, polls until state is 0, then writes the trailer and
 * flushes. awaitDone writes a partial raster, the header and rasterNone, then polls until state is
 * 1. Both methods poll every 100 ms against the remaining part of i, and sendInitialize writes a
 * separate command with a timeout of its own.
 */
package printer.star

import app.commands.CutCommands
import app.commands.RasterCommands
import app.port.PrinterPort2
import app.printer6.Stopwatch
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10Exception
import com.starmicronics.stario10.StarIO10UnprintableException
import com.starmicronics.stario10.command.h
import logging.LogUtil

internal class EscPosPrinter(devicePort: PrinterPort2,
                             private val strictMode: Boolean = false,
                             private val verbose: Boolean = false
): BasePrinter(devicePort, strictMode, verbose)  {
    @Throws(StarIO10Exception::class)
    fun sendInitialize(timeout: Int) {
        port.write(h.a.a().toList(), timeout)
    }

    @Throws(StarIO10Exception::class)
    public override fun awaitReady(i: Int) {
        val stopwatch = Stopwatch()
        stopwatch.startIfIdle()
        val result = this.port.getStatus(i - stopwatch.elapsedMillis.toInt())
        if (result.hasError) {
            val error = StarIO10UnprintableException(
                StarIO10ErrorMessage.DeviceHasError.c(),
                StarIO10ErrorCode.DeviceHasError, result)
            LogUtil.d(error.asLog())
            throw error
        }

        val command = mutableListOf<Byte>()
        command.addAll(CutCommands.header.toList())
        command.addAll(RasterCommands.rasterFull.toList())
        command.addAll(RasterCommands.rasterNone.toList())
        this.port.write(command, i - stopwatch.elapsedMillis.toInt())
        try {
            while (true) {
                val parsedResponse = this.port.pollStatus(i - stopwatch.elapsedMillis.toInt())
                if (parsedResponse.hasError) {
                    throw StarIO10UnprintableException(
                        StarIO10ErrorMessage.DeviceHasError.c(),
                        StarIO10ErrorCode.DeviceHasError, parsedResponse)
                } else if (parsedResponse.settings.state?.let { it == 0 } == true) {
                    break
                } else {
                    if (i < stopwatch.elapsedMillis) {
                        // The empty exception only marks the deadline; the catch below sees that
                        // time is up and replaces it with InitializeFailed.
                        throw StarIO10Exception("")
                    }
                    Thread.sleep(100L)
                }
            }
        } catch (caught: StarIO10Exception) {
            var e: StarIO10Exception = caught
            // Any StarIO10Exception from the loop, including DeviceHasError, is kept unless time
            // is up, in which case it becomes InitializeFailed. For example, with i = 3000, an
            // error seen at 3050 ms gives InitializeFailed. Only StarIO10Exception is caught, so
            // an InterruptedException from the sleep passes through unlogged.
            if (i < stopwatch.elapsedMillis) {
                e = (StarIO10UnprintableException(StarIO10ErrorMessage.InitializeFailed.c()))
            }
            LogUtil.d(e.asLog())
            throw e
        }

        // The trailer and flush run only after the state has reached 0, each with whatever time
        // remains.
        val command2 = CutCommands.trailer.toList()
        this.port.write(command2, i - stopwatch.elapsedMillis.toInt())
        this.port.flush(i - stopwatch.elapsedMillis.toInt())
    }

    override fun awaitDone(i: Int) {
        val stopwatch = Stopwatch()
        stopwatch.startIfIdle()
        val command = mutableListOf<Byte>()
        command.addAll(RasterCommands.rasterPartial.toList())
        command.addAll(CutCommands.header.toList())
        command.addAll(RasterCommands.rasterNone.toList())
        try {
            this.port.write(command, i - stopwatch.elapsedMillis.toInt())
            while (true) {
                val parsedResponse = this.port.pollStatus(i - stopwatch.elapsedMillis.toInt())
                if (parsedResponse.hasError) {
                    throw StarIO10UnprintableException(
                        StarIO10ErrorMessage.DeviceHasError.c(),
                        StarIO10ErrorCode.DeviceHasError, parsedResponse)
                } else if (parsedResponse.settings.state?.let { it == 1 } == true) {
                    break
                } else {
                    if (i < stopwatch.elapsedMillis) {
                        throw StarIO10Exception("")
                    }
                    Thread.sleep(100L)
                }
            }
        } catch (caught: Exception) {
            var e: Exception = caught
            // This catch takes any Exception, so failures from write, pollStatus or the sleep are
            // all logged, and once i is exceeded they are replaced by PrintingTimeout.
            if (i < stopwatch.elapsedMillis) {
                e = StarIO10UnprintableException(
                    StarIO10ErrorMessage.PrintTimedOut.c(),
                    StarIO10ErrorCode.PrintingTimeout)
            }
            LogUtil.d(e.asLog())
            throw  e
        }
    }

}
