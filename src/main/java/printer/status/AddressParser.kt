/*
 * Extracts a comma-separated address list from a printer reply and keeps it as a map from address
 * type to value. parse locates the reply header and its LF NUL terminator, decodes the text
 * between them, and matches each entry against known prefixes. getAddress then reads the stored
 * map, so it needs a successful parse first.
 */
package printer.status

import android.util.Range
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.commandparser.r_2
import com.starmicronics.stario10.commandparser.t_2
import com.starmicronics.stario10.util.a_2
import df.AddressCommand
import logging.LogUtil
import app.timer.AddressFormatter
import app.timer.AddressValidator

class AddressParser : ParserStep {
    companion object {
        /**
         * Each entry is checked against these prefixes in declaration order, and the first match
         * decides the type. Entries with no known prefix are dropped.
         */
        private val addressTypes = mapOf(
            "BtAdS=" to t_2.BluetoothAddress,
            "LaNmA=" to t_2.MacAddress,
            "WLanMac=" to t_2.WLANMacAddress,
            "UsSrN=" to t_2.UsbSerialNumber
        )

        private fun formatAddress(type: t_2, raw: String): String? =
            when (type) {
                t_2.BluetoothAddress,
                t_2.WLANMacAddress,
                t_2.MacAddress -> normalizeMacAddress(raw)

                else -> raw
            }

        /**
         * Returns null for text the validator rejects, so an invalid address is stored as a null
         * value under its type.
         */
        private fun normalizeMacAddress(raw: String): String? =
            if (AddressValidator.isValid(raw)) AddressFormatter.format(raw) else null
    }

    private val parsers = AddressCommand.build().toList()
    private var addresses: Map<t_2, String?>? = null

    override fun getParsers(): List<Byte> = parsers

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        // Nine bytes is the minimum: a seven-byte header plus the two-byte terminator.
        if (length < 9) return ParseResult(r_2.Incomplete)

        var startIndex = 0
        var endIndex = 0
        var result: String? = null

        // Looks for the ESC GS ) I 1 0 1 reply terminated by LF NUL
        for (index in 0..length - 9) {
            if (
                data[index] == a_2.ESC.b()
                && data[index + 1] == a_2.GS.b()
                && data[index + 2] == 41.toByte()
                && data[index + 3] == 73.toByte()
                && data[index + 4] == 1.toByte()
                && data[index + 5] == 0.toByte()
                && data[index + 6] == 49.toByte()
            ) {
                startIndex = index + 7
                for (endCandidate in startIndex until length) {
                    if (
                        data[endCandidate - 1] == a_2.LF.b()
                        && data[endCandidate] == a_2.NULL.b()
                    ) {
                        // Example: header at offsets 0 to 6, "UsSrN=A" at 7 to 13, LF at 14 and
                        // NUL at 15 gives endIndex 13. The reported range of 0 to 16 covers the
                        // header, the text and the terminator.
                        endIndex = endCandidate - 2
                        val stringBytes = data
                            .toByteArray()
                            .copyOfRange(startIndex, endCandidate - 1)
                        result = String(stringBytes, vl.c.f)
                        break
                    }
                }
            }
            if (result != null || index == length - 9) {
                break
            }
        }

        if (result == null) return ParseResult(r_2.Incomplete)

        val parsed = mutableMapOf<t_2, String?>()
        val entries = result.split(',')

        for (entry in entries) {
            for ((prefix, type) in addressTypes) {
                if (entry.startsWith(prefix)) {
                    // A repeated prefix overwrites the value from the earlier entry.
                    parsed[type] = formatAddress(type, entry.substring(prefix.length))
                    break
                }
            }
        }

        addresses = parsed
        return ParseResult(r_2.Success, Range(startIndex - 7, endIndex + 3))
    }

    fun getAddress(type: t_2): String? {
        val addresses = addresses
        if (addresses != null) {
            // A type absent from the reply and a type whose address failed validation both come
            // back as null.
            return if (addresses.containsKey(type)) addresses[type] else null
        }
        val cause = StarIO10UnknownException(StarIO10ErrorMessage.a.a())
        LogUtil.d(LogUtil.describe(cause))
        throw cause
    }
}
