// Stand-in for the Star printer SDK's printer handle factory (the vendor SDK is not served): no Star printer is
// reachable here, so no port opens and no handle is made.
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
