// Stand-in for the Star printer SDK's interface error log (the vendor SDK is not served): the last error seen on
// each interface while searching for a printer.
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
