/*
 * Pulls one tagged block out of a byte buffer and decodes it into a DalmeBexInformation kept for
 * getResult. parse finds the tag in the decoded text, reads the block length from the block header
 * and slices the block, so later offsets count from its start. Four section readers each take
 * their section offset from header bytes 26, 28, 30 or 32. Each reads that section's own length
 * and sets a field only when the length passes the field's start. The model name then decides
 * whether a missing name detail fails the parse.
 */
package printer.parser

import android.util.Range
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.commandparser.r_2
import com.starmicronics.stario10.util.a_2
import helper.ByteHelper
import helper.StringHelper
import logging.LogUtil
import app.model.PrinterEmulationConfig
import app.model.PrinterModelInfo
import dalmebex.DalmeBexInformation
import app.printer6.AddressFormat
import util.ByteConverter
import java.math.BigInteger

/**
 * Parses a status block tagged "STR_BCAST" into a DalmeBexInformation. Lengths and offsets are read
 * through BigInteger as big-endian two's complement, so every length and offset below is a signed
 * 16-bit value.
 */
internal class StatusParser : CommandParser {
    companion object

    private var result: DalmeBexInformation? = null

    override fun getSignature(): List<Byte> {
        return com.starmicronics.stario10.command.a_2.a.a(
            com.starmicronics.stario10.command.a_2.b.V1_0_0
        ).toList()
    }

    override fun parse(data: List<Byte>, dataLength: Int): ParseResult {
        val headerLength = 302

        if (dataLength < headerLength) {
            return ParseResult(r_2.Incomplete)
        }

        // The index found in this text is used directly as a byte offset into data.
        val asString = String(data.toByteArray(), ek.c.f)

        val start = asString.indexOf(
            string      = "STR_BCAST",
            startIndex  = 0,
            ignoreCase  = false
        )

        // A buffer without the tag gives Incomplete even when it already holds 302 bytes or more.
        if (start == -1) {
            return ParseResult(r_2.Incomplete)
        }

        // Matches values such as RS1.2 or RS10.0.3. It takes the first match anywhere in the
        // decoded buffer, not only inside the block.
        val regex = Regex("""RS[0-9]+(\.[0-9]+)+""")

        val rSVer = regex.find(asString)?.value

        if (rSVer == null) {
            return ParseResult(r_2.Incomplete)
        }

        // Length of the block, counted from its start

        if (dataLength < start + 26) {
            return ParseResult(r_2.Incomplete)
        }

        // Bytes 24 and 25 after the tag are read as a signed length. For example, 0x01 0x40 gives
        // 320, so end is start + 320, while a first byte of 0x80 or higher is negative and gives
        // Failure.
        val blockLength = BigInteger(data.toByteArray().copyOfRange(start + 24, start + 26)).toInt()

        if (blockLength < 0) {
            return ParseResult(r_2.Failure)
        }

        val end = start + blockLength

        // When end lies past the bytes received, Incomplete is returned, and a later call repeats
        // the whole search.
        if (dataLength < end) {
            return ParseResult(r_2.Incomplete)
        }

        // Index 0 of sliced is the first tag byte, which the fixed header offsets 26 to 34 in the
        // section readers rely on.
        val sliced = data.toByteArray().copyOfRange(start, end).toList()

        // Any exception, including an out-of-range copyOfRange or list index, becomes Failure and
        // leaves result untouched.
        try {
            val resultValue = DalmeBexInformation()

            // Response version without the "RS" prefix

            resultValue.responseVersion = rSVer.substring(2)

            // The four readers write disjoint fields, so their order does not change the values
            // set.
            parseExtendedInfo   (resultValue, sliced)
            parseNetworkSettings(resultValue, sliced)
            parseNames          (resultValue, sliced)
            parseDeviceInfo     (resultValue, sliced)

            // A names section of length 66 or less never sets deviceModel, so the parse fails
            // here.
            val model = resultValue.deviceModel ?: return ParseResult(r_2.Failure)
            val series = PrinterModelInfo.fromModelName(PrinterEmulationConfig, model).series()

            // nameDetail is null when the device section ends before byte 104. For these series
            // the parse then fails instead of storing a partial result.
            if (PrinterModelInfo.needsNameDetail(series) && resultValue.nameDetail == null) {
                return ParseResult(r_2.Failure)
            }

            // result is replaced only on full success, so a failed parse keeps the earlier result.
            result = resultValue
        } catch (e: Exception) {
            return ParseResult(r_2.Failure)
        }

        return ParseResult(
            r_2.Success,
            Range(start, end)
        )
    }

    /**
     * The length is counted from offset, so the first field starts at offset + 2. For example,
     * length 16 sets the print flag, IP address, subnet mask and gateway, but not DHCP, RARP or
     * multi-session.
     */
    private fun parseNetworkSettings(info: DalmeBexInformation, data: List<Byte>) {
        val offset = BigInteger(data.toByteArray().copyOfRange(28, 30)).toInt()
        val length = BigInteger(data.toByteArray().copyOfRange(offset, offset + 2)).toInt()

        if (length <= 2) return

        try {
            val text = String(data.toByteArray().copyOfRange(offset + 2, offset + 4), ek.c.b)

            // The two characters are cut with truncateAt at NULL and parsed as a number. 0 gives
            // true, 1 gives false and other numbers give null. Non-numeric text throws
            // NumberFormatException, which is swallowed, so the field keeps its value and reading
            // continues.
            info.configPrint = when (StringHelper.truncateAt(text, a_2.NULL.b()).toInt()) {
                0 -> true
                1 -> false
                else  -> null
            }
        } catch (e: NumberFormatException) { }

        // Each 4-byte address is written as unsigned decimal octets joined by dots, so 0xC0 0xA8
        // 0x01 0x0A becomes 192.168.1.10.
        if (length <= 4) return

        // Config: IP address (4 bytes)

        info.configIPAddress = arrayOf(
            ByteHelper.toUnsignedInt(data[offset + 4]),
            ByteHelper.toUnsignedInt(data[offset + 5]),
            ByteHelper.toUnsignedInt(data[offset + 6]),
            ByteHelper.toUnsignedInt(data[offset + 7])
        ).joinToString(".")

        if (length <= 8) return

        // Config: Subnet mask (4 bytes)

        info.configSubnetMask = arrayOf(
            ByteHelper.toUnsignedInt(data[offset + 8]),
            ByteHelper.toUnsignedInt(data[offset + 9]),
            ByteHelper.toUnsignedInt(data[offset + 10]),
            ByteHelper.toUnsignedInt(data[offset + 11])
        ).joinToString(".")

        if (length <= 12) return

        // Config: Gateway (4 bytes)

        info.configGateway = arrayOf(
            ByteHelper.toUnsignedInt(data[offset + 12]),
            ByteHelper.toUnsignedInt(data[offset + 13]),
            ByteHelper.toUnsignedInt(data[offset + 14]),
            ByteHelper.toUnsignedInt(data[offset + 15])
        ).joinToString(".")

        if (length <= 16) return

        // Config: DHCP (2 byte string)

        try {
            val text = String(data.toByteArray().copyOfRange(offset + 16, offset + 18), ek.c.b)

            info.dhcp = when (StringHelper.truncateAt(text, a_2.NULL.b()).toInt()) {
                0 -> true
                1 -> false
                else  -> null
            }
        } catch (e: NumberFormatException) { }

        if (length <= 18) return

        // Config: RARP (2 byte string)

        try {
            val text = String(data.toByteArray().copyOfRange(offset + 18, offset + 20), ek.c.b)

            info.rarp = when (StringHelper.truncateAt(text, a_2.NULL.b()).toInt()) {
                0 -> true
                1 -> false
                else  -> null
            }
        } catch (e: NumberFormatException) { }

        if (length <= 20) return

        // Config: MultiSession(2 byte string)

        try {
            val text = String(data.toByteArray().copyOfRange(offset + 20, offset + 22), ek.c.b)

            info.multiSession = when (StringHelper.truncateAt(text, a_2.NULL.b()).toInt()) {
                0 -> true
                1 -> false
                else  -> null
            }
        } catch (e: NumberFormatException) { }
    }

    /**
     * Reads four fixed-width texts at offset + 2, 34, 66 and 130, each decoded with ek.c.b and
     * passed through truncateAt. For example, length 100 sets manufacturer, command set and model,
     * but not device class.
     */
    private fun parseNames(info: DalmeBexInformation, data: List<Byte>) {
        val offset = BigInteger(data.toByteArray().copyOfRange(30, 32)).toInt()
        val length = BigInteger(data.toByteArray().copyOfRange(offset, offset + 2)).toInt()

        if (length <= 2) return

        // Manufacture (32 byte null terminated string)

        info.deviceManufacture = StringHelper.truncateAt(
            String(data.toByteArray().copyOfRange(offset + 2, offset + 34), ek.c.b),
            a_2.NULL.b()
        )

        if (length <= 34) return

        // Command Level (32 byte null terminated string)

        info.deviceCommandSet = StringHelper.truncateAt(
            String(data.toByteArray().copyOfRange(offset + 34, offset + 66), ek.c.b),
            a_2.NULL.b()
        )

        if (length <= 66) return

        // Model Name (64 byte null terminated string)

        info.deviceModel = StringHelper.truncateAt(
            String(data.toByteArray().copyOfRange(offset + 66, offset + 130), ek.c.b),
            a_2.NULL.b()
        )

        if (length <= 130) return

        // Device class (32 byte null terminated string)

        info.deviceClass = StringHelper.truncateAt(
            String(data.toByteArray().copyOfRange(offset + 130, offset + 162), ek.c.b),
            a_2.NULL.b()
        )
    }

    /**
     * Uses the offset stored in header bytes 32 and 33. deviceStatus is kept as 32 raw bytes, not
     * decoded.
     */
    private fun parseDeviceInfo(info: DalmeBexInformation, data: List<Byte>) {
        val offset = BigInteger(data.toByteArray().copyOfRange(32, 34)).toInt()
        val length = BigInteger(data.toByteArray().copyOfRange(offset, offset + 2)).toInt()

        if (length <= 2) return

        // Host name (64 byte null terminated string)

        info.hostName = StringHelper.truncateAt(
            String(data.toByteArray().copyOfRange(offset + 2, offset + 66), ek.c.b),
            a_2.NULL.b()
        )

        // The port is unsigned big-endian, so 0x23 0x8C gives 9100.
        if (length <= 66) return

        // Port (2 bytes)

        info.usedPort = BigInteger(1, data.toByteArray().copyOfRange(offset + 66, offset + 68)).toInt()

        if (length <= 68) return

        // IP Address (4 * 8 bits [decimal ASCII])

        info.usedIPAddress = arrayOf(
            ByteHelper.toUnsignedInt(data[offset + 68]),
            ByteHelper.toUnsignedInt(data[offset + 69]),
            ByteHelper.toUnsignedInt(data[offset + 70]),
            ByteHelper.toUnsignedInt(data[offset + 71])
        ).joinToString(".")

        if (length <= 72) return

        // Device Status (32 bytes)

        info.deviceStatus = data.toByteArray().copyOfRange(offset + 72, offset + 104).toList()

        // Returning here leaves nameDetail null, which parse treats as Failure for series that
        // need it.
        if (length <= 104) return

        // Name detail (64 byte null terminated string)

        info.nameDetail = StringHelper.truncateAt(
            String(data.toByteArray().copyOfRange(offset + 104, offset + 168), ek.c.b),
            a_2.NULL.b()
        )

        if (length <= 168) return

        // Product Serial Number (32 byte null terminated string)

        info.productSerialNumber = StringHelper.truncateAt(
            String(data.toByteArray().copyOfRange(offset + 168, offset + 200), ek.c.b),
            a_2.NULL.b()
        )
    }

    /**
     * Uses the offset stored in header bytes 26 and 27. It runs first, so an out-of-range read
     * here skips the other readers and fails parse.
     */
    private fun parseExtendedInfo(info: DalmeBexInformation, data: List<Byte>) {
        val offset = BigInteger(data.toByteArray().copyOfRange(26, 28)).toInt()
        val length = BigInteger(data.toByteArray().copyOfRange(offset, offset + 2)).toInt()

        if (length <= 2) return

        // Name (16 byte null terminated string)

        info.name = StringHelper.truncateAt(
            String(data.toByteArray().copyOfRange(offset + 2, offset + 18), ek.c.b),
            a_2.NULL.b()
        )

        if (length <= 18) return

        // Main firmware version (8 byte null terminated string)

        info.firmwareVersionMain = StringHelper.truncateAt(
            String(data.toByteArray().copyOfRange(offset + 18, offset + 26), ek.c.b),
            a_2.NULL.b()
        )

        if (length <= 26) return

        // Boot firmware version (8 byte null terminated string)

        info.firmwareVersionBoot = StringHelper.truncateAt(
            String(data.toByteArray().copyOfRange(offset + 26, offset + 34), ek.c.b),
            a_2.NULL.b()
        )

        if (length <= 34) return

        // PLD revision (8 byte null terminated string)

        info.pldRevision = StringHelper.truncateAt(
            String(data.toByteArray().copyOfRange(offset + 34, offset + 42), ek.c.b),
            a_2.NULL.b()
        )

        if (length <= 42) return

        // IP ver (2 byte string)

        try {
            val text = String(data.toByteArray().copyOfRange(offset + 42, offset + 44), ek.c.b)

            // Parsed like the flags above but stored as the number itself. Non-numeric text leaves
            // ipVersion unset.
            info.ipVersion = StringHelper.truncateAt(text, a_2.NULL.b()).toInt()
        } catch (e: NumberFormatException) { }

        if (length <= 44) return

        // MAC address (6 byte)

        info.macAddress = ByteConverter.toHexString(
            data.toByteArray().copyOfRange(offset + 44, offset + 50)
        )

        info.macAddress = AddressFormat.formatMacAddress(info.macAddress)

        // The guard moves from 44 to 54, so the IP address starts at offset + 54 and bytes offset
        // + 50 to offset + 53 are not read.
        if (length <= 54) return

        // IP address (4 byte)

        info.ipAddress = arrayOf(
            ByteHelper.toUnsignedInt(data[offset + 54]),
            ByteHelper.toUnsignedInt(data[offset + 55]),
            ByteHelper.toUnsignedInt(data[offset + 56]),
            ByteHelper.toUnsignedInt(data[offset + 57])
        ).joinToString(".")

        if (length <= 58) return

        // IP address protocol (16 byte null terminated string)

        info.ipAddressProtocol = StringHelper.truncateAt(
            String(data.toByteArray().copyOfRange(offset + 58, offset + 74), ek.c.b),
            a_2.NULL.b()
        )

        if (length <= 74) return

        // Gateway (4 byte)

        info.gateway = arrayOf(
            ByteHelper.toUnsignedInt(data[offset + 74]),
            ByteHelper.toUnsignedInt(data[offset + 75]),
            ByteHelper.toUnsignedInt(data[offset + 76]),
            ByteHelper.toUnsignedInt(data[offset + 77])
        ).joinToString(".")

        if (length <= 78) return

        // Subnet mask (4 byte)

        info.subnetMask = arrayOf(
            ByteHelper.toUnsignedInt(data[offset + 78]),
            ByteHelper.toUnsignedInt(data[offset + 79]),
            ByteHelper.toUnsignedInt(data[offset + 80]),
            ByteHelper.toUnsignedInt(data[offset + 81])
        ).joinToString(".")
    }

    /**
     * Returns the block from the last successful parse. Before any success, it logs and throws
     * StarIO10UnknownException.
     */
    fun getResult(): DalmeBexInformation {
        return result ?: run {
            val exception = StarIO10UnknownException(StarIO10ErrorMessage.a.a())
            LogUtil.e(LogUtil.describe(exception))
            throw exception
        }
    }
}
