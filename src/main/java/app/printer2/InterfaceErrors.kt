/*
 * Carries one exception per interface type; null means none set.
 */
package app.printer2

import com.starmicronics.stario10.InterfaceType
import com.starmicronics.stario10.StarIO10Exception

class InterfaceErrors {
    var errors: Map<InterfaceType, StarIO10Exception>? = null
}
