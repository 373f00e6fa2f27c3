/*
 * Holds a printer's network IP and MAC addresses, both nullable.
 */
package app.printer2

class LanInfo {
    var ipAddress    : String? = null
    var macAddress: String? = null

    override fun toString(): String = "ipAddress : $ipAddress macAddress : $macAddress"
}
