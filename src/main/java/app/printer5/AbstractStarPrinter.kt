/*
 * Gives Star printer classes a shared entry point that refuses to run on a closed port and
 * otherwise hands the timeout to the subclass. In that case it logs and throws a
 * StarIO10UnknownException. The subclass's executeWithTimeoutInternal then fills printerStatus and
 * emulation.
 */
package app.printer5

import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.StarPrinterEmulation
import com.starmicronics.stario10.StarPrinterModel
import logging.LogUtil
import printer.info.PrinterStatus
import printer.usb.PrinterPort

abstract class AbstractStarPrinter(private val port: PrinterPort) :
    Printer {
    /**
     * Both start as Unknown and keep those values until a subclass's internal execution assigns
     * them.
     */
    override var printerStatus: PrinterStatus = PrinterStatus(StarPrinterModel.Unknown)
    override var emulation: StarPrinterEmulation = StarPrinterEmulation.Unknown

    override fun executeWithTimeout(timeoutInMillis: Int) {
        if (!getPort().isOpen) {
            val exception = StarIO10UnknownException(StarIO10ErrorMessage.a.a())
            LogUtil.e(LogUtil.describe(exception))
            throw exception
        }

        executeWithTimeoutInternal(timeoutInMillis)
    }

    protected abstract fun executeWithTimeoutInternal(timeoutInMillis: Int)
    protected abstract fun getPort(): PrinterPort
}
