package app.date

/**
 * LAN printers are keyed by their IPv4 address (optionally with ":port"); Bluetooth printers by
 * their MAC address and USB printers by vendor and product id.
 */
object AddressChecker {
    private val ipv4 = Regex("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)(:\\d{1,5})?$")

    fun isLanAddress(address: String?): Boolean = address != null && ipv4.matches(address)
}
