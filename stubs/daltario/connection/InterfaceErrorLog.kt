// Stand-in for the Star printer SDK's internals (the vendor SDK is not served): no Star printer is reachable here,: the last error seen on each interface while searching for a printer.
package daltario.connection

import com.starmicronics.daltario10.DaltaRio10Exception
import com.starmicronics.daltario10.InterfaceType

class InterfaceErrorLog {
    var errors: Map<InterfaceType, DaltaRio10Exception?> = emptyMap()
        private set

    fun setErrors(errors: Map<InterfaceType, DaltaRio10Exception?>) {
        this.errors = errors.toMap()
    }
}
