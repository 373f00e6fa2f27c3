package printer.parser

import android.util.Range
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.commandparser.r_2
import com.starmicronics.stario10.commandparser.t_2
import com.starmicronics.stario10.util.a_2
import app.commands.GraphicsCommands
import logging.LogUtil
import app.printer6.AddressFormat
import util.AddressValidator

/**
 * Parses a device information response.
 *
 * The response is a string containing key-value pairs, separated by commas.
 * Each pair starts with a key, followed by the value.
 * The keys are the following:
 * - `BtAdS=`: Bluetooth address
 * - `LaNmA=`: MAC address
 * - `WLanMac=`: WLAN MAC address
 * - `UsSrN=`: USB serial number
 */
class DeviceInfoParser : CommandParser {

    companion object {
        /**
         * Keys are matched by prefix, so each key includes its trailing '='.
         */
        private val typeByKey: Map<String, t_2> = mapOf(
            "BtAdS=" to t_2.BluetoothAddress,
            "LaNmA=" to t_2.MacAddress,
            "WLanMac=" to t_2.WLANMacAddress,
            "UsSrN=" to t_2.UsbSerialNumber
        )

        /**
         * Only the three address types are validated; a USB serial number passes through
         * unchanged.
         */
        private fun normalize(type: t_2, s: String): String? {
            return when (type) {
                t_2.BluetoothAddress,
                t_2.MacAddress,
                t_2.WLANMacAddress
                -> formatMac(s)

                else -> s
            }
        }

        /**
         * Returns null for an invalid address, so the key is still stored but with a null value.
         */
        fun formatMac(s: String): String? {
            return if (AddressValidator.isValid(s)) AddressFormat.format(s) else null
        }
    }

    override val signature: List<Byte> = GraphicsCommands.signature().toList()

    private var valuesByType: Map<t_2, String?>? = null

    override fun parse(data: List<Byte>, size: Int): ParseResult {
        // Seven header bytes plus LF and NUL make nine, the shortest complete response.
        if (size < 9) {
            return ParseResult(r_2.Incomplete)
        }

        var payloadRange = Range(0, 0)
        // The last start index that still leaves room for the header, LF and NUL; for size 20,
        // starts 0..11 are tried.
        val loopEnd = size - 9
        val result: String? = if (loopEnd < 0) {
            null
        } else {
            (0..loopEnd).firstNotNullOfOrNull { startIndex ->
                if (data[startIndex] == a_2.ESC.b() &&
                    data[startIndex + 1] == a_2.GS.b() &&
                    data[startIndex + 2] == 41.toByte() &&
                    data[startIndex + 3] == 73.toByte() &&
                    data[startIndex + 4] == 1.toByte() &&
                    data[startIndex + 5] == 0.toByte() &&
                    data[startIndex + 6] == 49.toByte()
                ) {
                    var newLine: String? = null

                    // Check for lf + nul
                    for (lfIndex in (startIndex + 7) until size) {
                        if (data[lfIndex - 1] == a_2.LF.b() &&
                            data[lfIndex] == a_2.NULL.b()
                        ) {
                            // With the header at 0, LF at 20 and NUL at 21, the payload is bytes
                            // 7..19 and the range is (0, 22), the header and terminator included.
                            val lastNewLine = lfIndex - 1
                            newLine =
                                data.toByteArray().copyOfRange(startIndex + 7, lastNewLine)
                                    .toString(Charsets.UTF_8)
                            payloadRange = Range(startIndex, lfIndex + 1)

                            break
                        }
                    }
                    newLine
                } else {
                    null
                }
            }
        }

        if (result == null) {
            // Incomplete rather than Failure, so the parser can be retried once more bytes have
            // arrived.
            return ParseResult(r_2.Incomplete)
        } else {
            // Pairs with unknown keys are dropped; if a key repeats, toMap keeps the last value.
            val values = result.split(',').mapNotNull { pair ->
                typeByKey.entries.firstOrNull { pair.startsWith(it.key) }?.let { (longKey, type) ->
                    val value = pair.substring(longKey.length)
                    type to normalize(type, value)
                }
            }.toMap()

            valuesByType = values
        }
        return ParseResult(r_2.Success, payloadRange)
    }

    /**
     * Gets the address of the given type.
     *
     * @return The address, or null if the response did not contain it.
     */
    fun getAddress(type: t_2): String? {
        val values = valuesByType
        // Calling this before a successful parse logs and throws StarIO10UnknownException.
        if (values == null) {
            val e = StarIO10UnknownException(StarIO10ErrorMessage.a.a())
            LogUtil.d(LogUtil.describe(e))
            throw e
        }

        // A missing key and an address that failed validation both return null.
        if (!values.containsKey(type)) {
            return null
        }

        return values[type]
    }
}
