/*
 * Decodes a wireless settings reply into a MAC address, a name, connection and security flags and
 * an optional WLAN setting, exposed through properties that only parse writes. After a two-byte
 * header check it branches on byte 8: ';' means connected, with the rest of the data as the name;
 * otherwise the name runs to the next ';' and is followed by a status byte and service bytes.
 * Short input gives Incomplete, and a malformed layout gives Failure.
 */
package printer.parser

import com.starmicronics.stario10.bleservicestatus.a_2
import com.starmicronics.stario10.commandparser.r_2
import app.printer2.WifiStatus
import app.printer6.ByteFlag

class WirelessSettingsParser : CommandParser {
    override val signature: List<Byte> = listOf()

    var isConnected: Boolean = false
        private set
    var isSecure: Boolean = false
        private set
    var name: String = ""
        private set
    var macAddress: String = ""
        private set
    var wlanSetting: WifiStatus? = null
        private set

    override fun parse(data: List<Byte>, size: Int): ParseResult {
        /* data[0-1]: Header
           data[2-7]: MAC address
           data[8]: ';' or a printable character
           data[9-]: Name, or name followed by ';', a status byte and settings bytes
         */
        if (size < 9) {
            return ParseResult(r_2.Incomplete)
        }

        if ((data[0] != 0xb0.toByte()) || (data[1] != 1.toByte())) {
            return ParseResult(r_2.Failure)
        }

        // Six bytes become twelve uppercase hex digits, so 00 1A FF 02 3B C4 gives "001AFF023BC4".
        macAddress = data.subList(2, 8).toByteArray().toHexString()

        if (data[8] == 0x3b.toByte()) {
            isConnected = true
            name = data.toByteArray().copyOfRange(9, size).toString(Charsets.UTF_8)
        } else {
            if (0x20 > data[8]) {
                return ParseResult(r_2.Failure)
            }

            val remaining = data.subList(9, size)
            val terminator = remaining.indexOf(0x3b.toByte())
            if (terminator == -1) {
                return ParseResult(r_2.Failure)
            }

            name = remaining.toByteArray().copyOfRange(0, terminator).toString(Charsets.UTF_8)
            // The status byte after the ';' must be present. With remaining "AB;" the terminator
            // is at 2, and a size of 3 is under 4, so the result is Failure.
            if (remaining.size < terminator + 2) {
                return ParseResult(r_2.Failure)
            }
            val statusByte = remaining[terminator + 1]
            isConnected = ByteFlag(statusByte).hasFlag(ByteFlag.bit1)
            isSecure = ByteFlag(statusByte).hasFlag(ByteFlag.bit2)

            remaining.subList(terminator + 2, remaining.size).forEach { appendByte ->
                // The upper four bits identify the service the byte belongs to
                val appendId = (
                    ByteFlag(appendByte).and(ByteFlag.bit8).bits() or
                    ByteFlag(appendByte).and(ByteFlag.bit7).bits() or
                    ByteFlag(appendByte).and(ByteFlag.bit6).bits() or
                    ByteFlag(appendByte).and(ByteFlag.bit5).bits()
                ).shr(4)

                // Only a byte whose service id matches the WLAN setting service is kept; if
                // several match, the last one wins.
                if (appendId == a_2.WLanSettingService.b().toInt()) {
                    wlanSetting = WifiStatus(appendByte)
                }
            }
        }

        return ParseResult(r_2.Success)
    }

    fun ByteArray.toHexString(): String = joinToString(separator = "") {
        "%02X".format(it)
    }
}
