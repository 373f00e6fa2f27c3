// Stand-in for the Star printer SDK's printer handle factory (the vendor SDK is not served): no Star printer is
// reachable here, so no port opens and no handle is made.
package handle

import app.port.Port
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10NotFoundException
import com.starmicronics.stario10.StarPrinterEmulation
import com.starmicronics.stario10.StarPrinterModel
import port.PrinterPort

object PrinterHandleFactory {
    fun create(port: PrinterPort, emulation: StarPrinterEmulation, model: StarPrinterModel): Port =
        throw StarIO10NotFoundException(StarIO10ErrorMessage.DeviceNotFound.message)
}
