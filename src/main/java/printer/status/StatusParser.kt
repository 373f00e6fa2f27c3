/*
 * Decodes a status record that starts with a fixed two-byte header. It stores a hex code, a text
 * payload, two flags and an optional WLAN setting entry for the getters. Fields are only
 * overwritten, never cleared, so after a call through the ';' branch, primary and wlanSetting keep
 * values from any earlier call.
 */
package printer.status

import daltario.connection.WlanSettingInfo
import com.starmicronics.stario10.bleservicestatus.a_2
import com.starmicronics.stario10.commandparser.r_2
import app.timer.PrinterFlags

class StatusParser : ParserStep {
    private var payload = ""
    private var primary = false
    private var extra = false
    private val parsers: List<Byte> = listOf()
    private var code = ""
    private var wlanSetting: WlanSettingInfo? = null

    private fun toHexString(data: ByteArray): String =
        data.joinToString("") { byte -> String.format("%02X", byte) }

    override fun getParsers(): List<Byte> = parsers

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        if (length < 9) return ParseResult(r_2.Incomplete)
        // Expected header: 0xB0 0x01
        if (data[0] != 176.toByte()) return ParseResult(r_2.Failure)
        if (data[1] != 1.toByte()) return ParseResult(r_2.Failure)

        // Bytes 2 to 7 become twelve uppercase hex digits; a negative byte such as -80 is written
        // as B0.
        code = toHexString(data.subList(2, 8).toByteArray())

        if (data[8] == 59.toByte()) {
            extra = true
            val bytes = data.toByteArray().copyOfRange(9, length)
            payload = String(bytes, vl.c.f)
        } else {
            // Bytes are signed, so values of 128 and above read as negative and are rejected along
            // with control bytes.
            if (data[8] < 32) return ParseResult(r_2.Failure)

            // Byte 8 is checked but not copied: the payload runs from byte 9 up to the first
            // separator.
            val subList = data.subList(9, length)
            val separatorIndex = subList.indexOf(59.toByte())
            if (separatorIndex == -1) return ParseResult(r_2.Failure)

            val payloadBytes = subList.toByteArray().copyOfRange(0, separatorIndex)
            payload = String(payloadBytes, vl.c.f)

            // At least one flag byte must follow the separator.
            if (subList.size < separatorIndex + 2) return ParseResult(r_2.Failure)

            val flags = subList[separatorIndex + 1]
            extra = PrinterFlags(flags).contains(PrinterFlags.bit1)
            primary = PrinterFlags(flags).contains(PrinterFlags.bit2)

            // The high nibble of each remaining byte identifies a service
            subList.subList(separatorIndex + 2, subList.size).forEach { entry ->
                val optionFlags = (
                    PrinterFlags(entry).intersect(PrinterFlags.bit128).getBits()
                        or PrinterFlags(entry).intersect(PrinterFlags.bit64).getBits()
                        or PrinterFlags(entry).intersect(PrinterFlags.bit32).getBits()
                        or PrinterFlags(entry).intersect(PrinterFlags.bit16).getBits()
                    ) shr 4

                // Only the upper four bits of the entry are compared, shifted down into the range
                // 0 to 15. When several entries match, the last one is kept.
                if (optionFlags == a_2.WLanSettingService.b()) {
                    wlanSetting = WlanSettingInfo(entry)
                }
            }
        }

        return ParseResult(r_2.Success)
    }

    fun isExtra(): Boolean = extra

    fun isPrimary(): Boolean = primary

    fun getPayload(): String = payload

    fun getWlanSetting(): WlanSettingInfo? = wlanSetting
}
