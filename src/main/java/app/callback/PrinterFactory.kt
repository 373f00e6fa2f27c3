/*
 * Picks the printer callback for a port by the emulation the port reports. It passes along the
 * escape and retry flags that PrinterModelInfo gives for the model. The four Star emulations share
 * StarPrinter, while EscPos and EscPosMobile each get their own class. Any other emulation is
 * logged and raised as StarIO10UnknownException.
 */
package app.callback

import logging.LogUtil
import app.port.Port
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.StarPrinterEmulation
import com.starmicronics.stario10.StarPrinterModel
import app.printer5.PrinterModelInfo

abstract class PrinterFactory {

    companion object {

        fun create(port: Port, model: StarPrinterModel): IndexedListCallback {
            // Only the port's emulation picks the class; the model only supplies the two flags.
            val emulation = port.getEmulation()

            return when (emulation) {
                StarPrinterEmulation.StarLine, StarPrinterEmulation.StarGraphic, StarPrinterEmulation.StarPRNT, StarPrinterEmulation.StarDot -> {
                    StarPrinter(port, PrinterModelInfo.hasEscapeMode(model), PrinterModelInfo.hasRetryMode(model))
                }
                StarPrinterEmulation.EscPos -> {
                    EscPosPrinter(port, PrinterModelInfo.hasEscapeMode(model), PrinterModelInfo.hasRetryMode(model))
                }
                StarPrinterEmulation.EscPosMobile -> {
                    EscPosMobilePrinter(port, PrinterModelInfo.hasEscapeMode(model), PrinterModelInfo.hasRetryMode(model))
                }
                else -> {
                    // No callback is returned for an unmatched emulation, so callers get an
                    // exception rather than null.
                    val ex = StarIO10UnknownException(StarIO10ErrorMessage.describeUnexpectedState())
                    LogUtil.d(
                        LogUtil.describe(ex)
                    )
                    throw ex
                }
            }
        }
    }
}
