/*
 * Chooses the transport for a port from its emulation and passes it two flags derived from the
 * printer model. The four Star emulations share DelayTask, while EscPos and EscPosMobile each get
 * their own printer class. Any other emulation is logged and rejected with
 * StarIO10UnknownException.
 */
package printer.star

import app.model.isCheckBusy
import app.model.isWaitForAsb
import app.port.PrinterPort2
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10Exception
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.StarPrinterEmulation
import com.starmicronics.stario10.StarPrinterModel
import logging.LogUtil

internal class PrinterFactory internal constructor() {
    companion object Creator {
        @Throws(StarIO10Exception::class)
        internal fun create(port: PrinterPort2, model: StarPrinterModel): PrinterTransport {
            return when (port.emulation) {
                StarPrinterEmulation.StarLine, StarPrinterEmulation.StarGraphic,
                StarPrinterEmulation.StarPRNT, StarPrinterEmulation.StarDot ->
                    DelayTask(port, isWaitForAsb = isWaitForAsb(model), isCheckBusy = isCheckBusy(model))

                // The model's isWaitForAsb and isCheckBusy results feed strictMode and verbose, in
                // the same order they feed the isWaitForAsb and isCheckBusy arguments of
                // DelayTask.
                StarPrinterEmulation.EscPos ->
                    EscPosPrinter(port, strictMode = isWaitForAsb(model), verbose = isCheckBusy(model))

                StarPrinterEmulation.EscPosMobile -> {
                    EscPosMobilePrinter(port, strictMode = isWaitForAsb(model), verbose = isCheckBusy(model))
                }

                else -> {
                    // Log Error
                    val error: StarIO10Exception = StarIO10UnknownException(StarIO10ErrorMessage.a())
                    LogUtil.d(error.asLog())
                    // Throw Exception
                    throw error
                }
            }
        }
    }
}
