// Stand-in for the Star printer SDK's internals (the vendor SDK is not served): no Star printer is reachable here,; with no open port there is no handle to make.
package handle

import app.port.Port
import com.starmicronics.daltario10.DaltaRio10ErrorMessage
import com.starmicronics.daltario10.DaltaRio10NotFoundException
import com.starmicronics.daltario10.StarPrinterEmulation
import com.starmicronics.daltario10.StarPrinterModel
import port.PrinterPort

object PrinterHandleFactory {
    fun create(port: PrinterPort, emulation: StarPrinterEmulation, model: StarPrinterModel): Port =
        throw DaltaRio10NotFoundException(DaltaRio10ErrorMessage.DeviceNotFound.message)
}
