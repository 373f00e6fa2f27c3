package app.printer6

import java.util.Locale

/**
 * Printer identifiers as the ports and searches compare them: a MAC address, written with colons,
 * dashes or no separators, in upper case with colons ("00:11:62:AA:BB:CC"); any other identifier
 * (IP address, device name, serial number) unchanged.
 */
object AddressFormat {
    private val macPattern = Regex("^[0-9A-Fa-f]{2}([:-]?[0-9A-Fa-f]{2}){5}$")

    fun normalize(identifier: String): String =
        if (macPattern.matches(identifier)) format(identifier) else identifier

    fun format(address: String): String =
        address.filter { it != ':' && it != '-' }
            .uppercase(Locale.ROOT)
            .chunked(2)
            .joinToString(":")
}
