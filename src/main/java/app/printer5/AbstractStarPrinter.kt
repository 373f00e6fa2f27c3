package app.printer5

import com.starmicronics.daltario10.DaltaRio10ErrorMessage
import com.starmicronics.daltario10.DaltaRio10UnknownException
import com.starmicronics.daltario10.StarPrinterEmulation
import com.starmicronics.daltario10.StarPrinterModel
import logging.LogUtil
import printer.info.PrinterStatus
import printer.usb.PrinterPort

abstract class AbstractStarPrinter(private val port: PrinterPort) :
    Printer {
    override var printerStatus: PrinterStatus = PrinterStatus(StarPrinterModel.Unknown)
    override var emulation: StarPrinterEmulation = StarPrinterEmulation.Unknown

    override fun executeWithTimeout(timeoutInMillis: Int) {
        if (!getPort().isOpen) {
            val exception = DaltaRio10UnknownException(DaltaRio10ErrorMessage.a.a())
            LogUtil.e(LogUtil.describe(exception))
            throw exception
        }

        executeWithTimeoutInternal(timeoutInMillis)
    }

    protected abstract fun executeWithTimeoutInternal(timeoutInMillis: Int)
    protected abstract fun getPort(): PrinterPort
}
