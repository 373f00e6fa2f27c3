// Stand-in for the Star printer SDK's internals (the vendor SDK is not served): no Star printer is reachable here, so opening a port always fails.
package daltario.connection

import android.content.Context
import app.port.Port
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10NotFoundException
import com.starmicronics.stario10.InterfaceType
import port.PrinterPort

class PortManager {
    fun openPort(type: InterfaceType, identifier: String, timeout: Int, context: Context): PrinterPort =
        throw StarIO10NotFoundException(StarIO10ErrorMessage.DeviceNotFound.message)

    fun close(handle: Port) {}

    fun release(port: PrinterPort) {}

    companion object {
        val opener = PortManager()
    }
}
