package app.printer2

import com.starmicronics.daltario10.InterfaceType
import com.starmicronics.daltario10.DaltaRio10Exception

class InterfaceErrors {
    /**
     * Stays null until assigned; holds at most one exception per interface type.
     */
    var errors: Map<InterfaceType, DaltaRio10Exception>? = null
}
