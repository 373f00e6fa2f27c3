// Stand-in for the Star printer SDK's interface error log (the vendor SDK is not served): the last error seen on
// each interface while searching for a printer.
package daltario.connection

import com.starmicronics.stario10.StarIO10Exception
import com.starmicronics.stario10.InterfaceType

class InterfaceErrorLog {
    var errors: Map<InterfaceType, StarIO10Exception?> = emptyMap()
        private set

    fun setErrors(errors: Map<InterfaceType, StarIO10Exception?>) {
        this.errors = errors.toMap()
    }
}
