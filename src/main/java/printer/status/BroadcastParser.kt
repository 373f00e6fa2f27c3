/*
 * Extracts printer settings from a broadcast block marked by "STR_BCAST" inside a received byte
 * buffer. parse finds the header and a firmware version, reads a two-byte length to bound the
 * block, then hands the block to four section readers that all fill one fresh PrinterSettings;
 * only a fully successful pass stores it in status, which printerSettings later returns. Each
 * section is located through a two-byte offset in the block's header and begins with its own
 * two-byte size, and a field is read only when that size reaches past the field's start. Any
 * exception while reading turns the whole frame into a Failure.
 */
package printer.status

import android.util.Range
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.commandparser.r_2
import com.starmicronics.stario10.util.a_2
import app.timer.HexConverter
import flags.MacAddressFormatter
import logging.LogUtil
import models.ModelSource
import app.printer5.PrinterModelInfo
import settings.PrinterSettings
import utils.ByteUtils
import utils.StringUtils
import java.math.BigInteger

internal class BroadcastParser : ParserStep {
    /**
     * Null until the first Success; a later Incomplete or Failure leaves the previously stored
     * settings in place.
     */
    private var status: PrinterSettings? = null

    override fun supportedCommands(): List<Byte> =
        com.starmicronics.stario10.command.a_2.a.a(com.starmicronics.stario10.command.a_2.b_2.V1_0_0).toList()

    override fun parse(data: List<Byte>, availableBytes: Int): ParseResult {
        // Buffers shorter than 302 bytes are reported Incomplete without searching for the header.
        if (availableBytes < 302) {
            return ParseResult(r_2.Incomplete)
        }

        // The decoded string is used only to locate the header and the firmware version;
        // bcastIndex is a character index into it but is used below as a byte offset into data,
        // which relies on one decoded character per byte.
        val stringValue = String(data.toByteArray(), vl.c.f)

        // Locate the broadcast header
        val bcastIndex = stringValue.indexOf("STR_BCAST")

        // A missing header means more data may still arrive, so this is Incomplete rather than
        // Failure.
        if (bcastIndex == -1) {
            return ParseResult(r_2.Incomplete)
        }

        // Get the firmware version from the broadcast header
        val firmwareVersion = Regex("RS[0-9]+(\\.[0-9]+)+").find(stringValue)
            ?: return ParseResult(
                r_2.Incomplete
            )

        // The firmware match above is searched over the whole decoded buffer, not only the
        // broadcast block. Here both availableBytes and data.size must cover the two length bytes
        // at bcastIndex + 24 and + 25 before they are read.
        if (bcastIndex + 26 > availableBytes || bcastIndex + 26 > data.size) {
            return ParseResult(r_2.Incomplete)
        }

        // BigInteger reads the two bytes as a signed big-endian value, so 0x01 0x2E gives 302,
        // while any first byte with its top bit set gives a negative number, which is rejected
        // next.
        val length: Int =
            data.toByteArray().copyOfRange(bcastIndex + 24, bcastIndex + 26).let { BigInteger(it).toInt() }

        if (length < 0) {
            return ParseResult(r_2.Failure)
        }

        // The length counts from the start of "STR_BCAST", so with bcastIndex 10 and length 302
        // the block spans bytes 10 to 311 and totalLength is 312.
        val totalLength = bcastIndex + length

        if (availableBytes < totalLength || data.size < totalLength) {
            return ParseResult(r_2.Incomplete)
        }

        // broadcastBytes starts at the header, so every offset the section readers use is relative
        // to "STR_BCAST", not to data.
        val broadcastBytes: List<Byte> = data.toByteArray().copyOfRange(bcastIndex, totalLength).toList()

        // Index errors from offsets or sizes that point past broadcastBytes, and anything else
        // thrown while reading, land in the catch and make the frame a Failure.
        try {
            val printerStatus = PrinterSettings()

            // Strip off RS that prepends firmware version
            printerStatus.firmwareVersion = firmwareVersion.value.substring(2)

            // parseSystemFields must run before the modelName and serialNumber checks below, since
            // it is the only reader that sets those fields; the other three readers write separate
            // fields and do not depend on each other.
            parseSystemFields(printerStatus, broadcastBytes)
            parseAddressFields(printerStatus, broadcastBytes)
            parseNameFields(printerStatus, broadcastBytes)
            parseLocationFields(printerStatus, broadcastBytes)

            // A system section whose size is 2 or less never sets modelName, so the frame fails
            // here.
            val typeCode = printerStatus.modelName ?: return ParseResult(
                r_2.Failure,
            )

            // Models that need a serial number fail without one
            if (PrinterModelInfo.requiresSerialNumber(PrinterModelInfo.lookup(ModelSource.BROADCAST, typeCode).series)
                && printerStatus.serialNumber == null
            ) {
                // serialNumber is read only when the system section size exceeds 34, so for a
                // series that needs it a shorter block fails instead of succeeding without one.
                return ParseResult(r_2.Failure)
            }

            // Assigned only after every check has passed, so printerSettings never exposes a
            // partly validated object.
            status = printerStatus
        } catch (e: Exception) {
            return ParseResult(r_2.Failure)
        }
        // The range covers exactly the broadcast block, from bcastIndex inclusive to totalLength
        // exclusive.
        return ParseResult(r_2.Success, Range(bcastIndex, totalLength))
    }

    /**
     * Reads the address section, whose offset is the two-byte value at block bytes 28 and 29.
     * Fields sit at fixed positions after the section's size word: dhcpFlag at +2, the IPv4
     * address at +4, subnet mask at +8, gateway at +12, then three two-byte flags at +16, +18 and
     * +20. A section size of 10, for instance, yields dhcpFlag, ipAddress and subnetMask and skips
     * the rest.
     */
    private fun parseAddressFields(
        status: PrinterSettings,
        broadcastBytes: List<Byte>,
    ) {
        // Offset marker for the beginning of the address fields section
        val addressFieldsOffset: Int =
            broadcastBytes.toByteArray().copyOfRange(28, 30).let { BigInteger(it).toInt() }

        val chunkSizeStart = addressFieldsOffset
        val chunkSizeEnd = addressFieldsOffset + 2

        // The size counts its own two bytes, so the first field is read only when it exceeds 2.
        val chunkSize = broadcastBytes.toByteArray().copyOfRange(chunkSizeStart, chunkSizeEnd).let {
            BigInteger(it).toInt()
        }

        // dhcpFlag
        if (chunkSize > chunkSizeEnd - chunkSizeStart) {
            // A flag that does not parse as an integer is skipped and leaves the field untouched;
            // other exceptions still propagate up to parse.
            try {
                status.dhcpFlag = parseZeroOneFlag(
                    StringUtils.trimTerminator(
                        broadcastBytes.toByteArray()
                            .copyOfRange(chunkSizeEnd, addressFieldsOffset + 4)
                            .toString(vl.c.b),
                        a_2.NULL.b(),
                    ),
                )
            } catch (e: NumberFormatException) {
                /* Continue parsing */
            }
        }

        // ipAddress
        if (chunkSize > 4) {
            // Each of the four bytes goes through ByteUtils.toUnsignedInt and the results are
            // joined with dots in byte order. The guard checks only the field's start, so a field
            // running past the block throws out of this method.
            status.ipAddress = "${
                ByteUtils.toUnsignedInt(broadcastBytes[addressFieldsOffset + 4])
            }.${
                ByteUtils.toUnsignedInt(broadcastBytes[addressFieldsOffset + 5])
            }.${
                ByteUtils.toUnsignedInt(broadcastBytes[addressFieldsOffset + 6])
            }.${
                ByteUtils.toUnsignedInt(broadcastBytes[addressFieldsOffset + 7])
            }"
        }

        // subnetMask
        if (chunkSize > 8) {
            // Section bytes 8 to 11, built the same way as ipAddress.
            status.subnetMask = "${
                ByteUtils.toUnsignedInt(broadcastBytes[addressFieldsOffset + 8])
            }.${
                ByteUtils.toUnsignedInt(broadcastBytes[addressFieldsOffset + 9])
            }.${
                ByteUtils.toUnsignedInt(broadcastBytes[addressFieldsOffset + 10])
            }.${
                ByteUtils.toUnsignedInt(broadcastBytes[addressFieldsOffset + 11])
            }"
        }

        // gateway
        if (chunkSize > 12) {
            // Section bytes 12 to 15.
            status.gateway = "${
                ByteUtils.toUnsignedInt(broadcastBytes[addressFieldsOffset + 12])
            }.${
                ByteUtils.toUnsignedInt(broadcastBytes[addressFieldsOffset + 13])
            }.${
                ByteUtils.toUnsignedInt(broadcastBytes[addressFieldsOffset + 14])
            }.${
                ByteUtils.toUnsignedInt(broadcastBytes[addressFieldsOffset + 15])
            }"
        }

        // wirelessLanDhcpFlag
        if (chunkSize > 16) {
            // Same two-byte flag format as dhcpFlag, taken from +16 to +18.
            try {
                status.wirelessLanDhcpFlag = parseZeroOneFlag(
                    StringUtils.trimTerminator(
                        broadcastBytes.toByteArray()
                            .copyOfRange(addressFieldsOffset + 16, addressFieldsOffset + 18)
                            .toString(vl.c.b),
                        a_2.NULL.b(),
                    ),
                )
            } catch (e: NumberFormatException) {
                /* Continue parsing */
            }
        }

        // wirelessLanFlag
        if (chunkSize > 18) {
            // Two-byte flag at +18 to +20; a non-numeric value is skipped.
            try {
                status.wirelessLanFlag = parseZeroOneFlag(
                    StringUtils.trimTerminator(
                        broadcastBytes.toByteArray()
                            .copyOfRange(addressFieldsOffset + 18, addressFieldsOffset + 20)
                            .toString(vl.c.b),
                        a_2.NULL.b(),
                    ),
                )
            } catch (e: NumberFormatException) {
                /* Continue parsing */
            }
        }

        // networkFlag
        if (chunkSize > 20) {
            // Last address field, +20 to +22.
            try {
                status.networkFlag = parseZeroOneFlag(
                    StringUtils.trimTerminator(
                        broadcastBytes.toByteArray()
                            .copyOfRange(addressFieldsOffset + 20, addressFieldsOffset + 22)
                            .toString(vl.c.b),
                        a_2.NULL.b(),
                    ),
                )
            } catch (e: NumberFormatException) {
                /* Continue parsing */
            }
        }
    }

    // "0" maps to true, "1" to false, any other number to null
    private fun parseZeroOneFlag(text: String): Boolean? =
        when (text.toInt()) {
            // toInt accepts no surrounding spaces or other characters, so text such as "1 " or an
            // empty string throws NumberFormatException, which every caller catches.
            0 -> true
            1 -> false
            else -> null
        }

    /**
     * Reads the name section located by block bytes 30 and 31: bluetoothName from +2 to +34,
     * usbManufacturer +34 to +66, usbModel +66 to +130 and ethernetVendor +130 to +162, each a
     * fixed-width text field cut at the NULL terminator. A section size of 100, for example,
     * yields the first three and skips ethernetVendor.
     */
    private fun parseNameFields(
        status: PrinterSettings,
        broadcastBytes: List<Byte>,
    ) {
        // Offset marker for the beginning of the name fields section
        val nameFieldsOffset: Int =
            broadcastBytes.toByteArray().copyOfRange(30, 32).let { BigInteger(it).toInt() }

        val chunkSizeStart = nameFieldsOffset
        val chunkSizeEnd = nameFieldsOffset + 2

        val chunkSize = broadcastBytes.toByteArray().copyOfRange(chunkSizeStart, chunkSizeEnd).let {
            BigInteger(it).toInt()
        }

        // bluetoothName
        if (chunkSize > chunkSizeEnd - chunkSizeStart) {
            // 32 bytes from just after the size word, decoded with vl.c.b and trimmed at the NULL
            // byte.
            status.bluetoothName =
                StringUtils.trimTerminator(
                    broadcastBytes.toByteArray()
                        .copyOfRange(chunkSizeEnd, nameFieldsOffset + 34)
                        .toString(vl.c.b),
                    a_2.NULL.b(),
                )
        }

        // usbManufacturer
        if (chunkSize > 34) {
            status.usbManufacturer =
                StringUtils.trimTerminator(
                    broadcastBytes.toByteArray()
                        .copyOfRange(nameFieldsOffset + 34, nameFieldsOffset + 66)
                        .toString(vl.c.b),
                    a_2.NULL.b(),
                )
        }

        // usbModel
        if (chunkSize > 66) {
            // usbModel is the widest name field, 64 bytes.
            status.usbModel =
                StringUtils.trimTerminator(
                    broadcastBytes.toByteArray()
                        .copyOfRange(nameFieldsOffset + 66, nameFieldsOffset + 130)
                        .toString(vl.c.b),
                    a_2.NULL.b(),
                )
        }

        // ethernetVendor
        if (chunkSize > 130) {
            // 32 bytes ending at +162.
            status.ethernetVendor =
                StringUtils.trimTerminator(
                    broadcastBytes.toByteArray()
                        .copyOfRange(nameFieldsOffset + 130, nameFieldsOffset + 162)
                        .toString(vl.c.b),
                    a_2.NULL.b(),
                )
        }
    }

    /**
     * Reads the location section located by block bytes 32 and 33: location text from +2 to +66, a
     * two-byte reservedSize at +66, allowedHost as four dotted bytes at +68, 32 raw property bytes
     * at +72, then bluetoothSerialNumber from +104 to +168 and urlPath from +168 to +200.
     */
    private fun parseLocationFields(
        status: PrinterSettings,
        broadcastBytes: List<Byte>,
    ) {
        // Offset marker for the beginning of the location fields section
        val locationFieldsOffset: Int =
            broadcastBytes.toByteArray().copyOfRange(32, 34).let { BigInteger(it).toInt() }

        val chunkSizeStart = locationFieldsOffset
        val chunkSizeEnd = locationFieldsOffset + 2

        val chunkSize = broadcastBytes.toByteArray().copyOfRange(chunkSizeStart, chunkSizeEnd).let {
            BigInteger(it).toInt()
        }

        // location
        if (chunkSize > chunkSizeEnd - chunkSizeStart) {
            status.location =
                StringUtils.trimTerminator(
                    broadcastBytes.toByteArray()
                        .copyOfRange(chunkSizeEnd, locationFieldsOffset + 66)
                        .toString(vl.c.b),
                    a_2.NULL.b(),
                )
        }

        // reservedSize
        if (chunkSize > 66) {
            // Signed big-endian like the other two-byte values, so it can come out negative.
            status.reservedSize =
                broadcastBytes.toByteArray()
                    .copyOfRange(locationFieldsOffset + 66, locationFieldsOffset + 68)
                    .let { BigInteger(it).toInt() }
        }

        // allowedHost
        if (chunkSize > 68) {
            status.allowedHost =
                "${
                    ByteUtils.toUnsignedInt(broadcastBytes[locationFieldsOffset + 68])
                }.${
                    ByteUtils.toUnsignedInt(broadcastBytes[locationFieldsOffset + 69])
                }.${
                    ByteUtils.toUnsignedInt(broadcastBytes[locationFieldsOffset + 70])
                }.${
                    ByteUtils.toUnsignedInt(broadcastBytes[locationFieldsOffset + 71])
                }"
        }

        // properties
        if (chunkSize > 72) {
            // Kept as raw bytes, with no decoding or trimming.
            status.properties =
                broadcastBytes.toByteArray()
                    .copyOfRange(locationFieldsOffset + 72, locationFieldsOffset + 104)
                    .toList()
        }

        // bluetoothSerialNumber
        if (chunkSize > 104) {
            // 64-byte text field, the longest in this section.
            status.bluetoothSerialNumber =
                StringUtils.trimTerminator(
                    broadcastBytes.toByteArray()
                        .copyOfRange(locationFieldsOffset + 104, locationFieldsOffset + 168)
                        .toString(vl.c.b),
                    a_2.NULL.b(),
                )
        }

        // urlPath
        if (chunkSize > 168) {
            status.urlPath =
                StringUtils.trimTerminator(
                    broadcastBytes.toByteArray()
                        .copyOfRange(locationFieldsOffset + 168, locationFieldsOffset + 200)
                        .toString(vl.c.b),
                    a_2.NULL.b(),
                )
        }
    }

    /**
     * Reads the system section located by block bytes 26 and 27. Text fields are cut at the NULL
     * terminator and imagePrintingStatus is a two-character number. The MAC occupies six bytes at
     * +44, but the next field starts at +54, so bytes +50 to +53 are never read.
     */
    private fun parseSystemFields(
        status: PrinterSettings,
        broadcastBytes: List<Byte>,
    ) {
        // Offset marker for the beginning of the system fields section
        val systemFieldsOffset: Int =
            broadcastBytes.toByteArray().copyOfRange(26, 28).let { BigInteger(it).toInt() }

        val chunkSizeStart = systemFieldsOffset
        val chunkSizeEnd = systemFieldsOffset + 2

        val chunkSize = broadcastBytes.toByteArray().copyOfRange(chunkSizeStart, chunkSizeEnd).let {
            BigInteger(it).toInt()
        }

        val nullTerminator = a_2.NULL.b()

        // modelName
        if (chunkSize > chunkSizeEnd - chunkSizeStart) {
            // 16 bytes after the size word, from +2 to +18.
            status.modelName =
                StringUtils.trimTerminator(
                    broadcastBytes.toByteArray()
                        .copyOfRange(chunkSizeEnd, systemFieldsOffset + 18)
                        .toString(vl.c.b),
                    nullTerminator,
                )
        }

        // version
        if (chunkSize > 18) {
            status.version =
                StringUtils.trimTerminator(
                    broadcastBytes.toByteArray()
                        .copyOfRange(systemFieldsOffset + 18, systemFieldsOffset + 26)
                        .toString(vl.c.b),
                    nullTerminator,
                )
        }

        // reserved
        if (chunkSize > 26) {
            status.reserved =
                StringUtils.trimTerminator(
                    broadcastBytes.toByteArray()
                        .copyOfRange(systemFieldsOffset + 26, systemFieldsOffset + 34)
                        .toString(vl.c.b),
                    nullTerminator,
                )
        }

        // serialNumber
        if (chunkSize > 34) {
            // Eight bytes at +34; whether this is set decides if parse can succeed for a series
            // that requires a serial number.
            status.serialNumber =
                StringUtils.trimTerminator(
                    broadcastBytes.toByteArray()
                        .copyOfRange(systemFieldsOffset + 34, systemFieldsOffset + 42)
                        .toString(vl.c.b),
                    nullTerminator,
                )
        }

        // imagePrintingStatus
        if (chunkSize > 42) {
            // A non-numeric value leaves imagePrintingStatus as it was and parsing carries on.
            try {
                status.imagePrintingStatus =
                    StringUtils.trimTerminator(
                        broadcastBytes.toByteArray()
                            .copyOfRange(systemFieldsOffset + 42, systemFieldsOffset + 44)
                            .toString(vl.c.b),
                        nullTerminator,
                    ).toInt()
            } catch (e: NumberFormatException) {
                /* Continue parsing */
            }
        }

        // macAddress
        if (chunkSize > 44) {
            // The six raw bytes first become a hex string, which MacAddressFormatter then
            // reformats; the second assignment reads the first, so their order matters.
            status.macAddress =
                HexConverter.toHexString(
                    broadcastBytes.toByteArray().copyOfRange(systemFieldsOffset + 44, systemFieldsOffset + 50),
                )

            status.macAddress =
                MacAddressFormatter.format(
                    status.macAddress,
                )
        }

        // systemIpAddress
        if (chunkSize > 54) {
            // Guarded by 54 rather than 50 because the bytes between the MAC and this address are
            // skipped.
            status.systemIpAddress =
                "${
                    ByteUtils.toUnsignedInt(broadcastBytes[systemFieldsOffset + 54])
                }.${
                    ByteUtils.toUnsignedInt(broadcastBytes[systemFieldsOffset + 55])
                }.${
                    ByteUtils.toUnsignedInt(broadcastBytes[systemFieldsOffset + 56])
                }.${
                    ByteUtils.toUnsignedInt(broadcastBytes[systemFieldsOffset + 57])
                }"
        }

        // hostName
        if (chunkSize > 58) {
            // 16-byte host name from +58 to +74.
            status.hostName =
                StringUtils.trimTerminator(
                    broadcastBytes.toByteArray()
                        .copyOfRange(systemFieldsOffset + 58, systemFieldsOffset + 74)
                        .toString(vl.c.b),
                    a_2.NULL.b(),
                )
        }

        // systemDefaultGateway
        if (chunkSize > 74) {
            status.systemDefaultGateway =
                "${
                    ByteUtils.toUnsignedInt(broadcastBytes[systemFieldsOffset + 74])
                }.${
                    ByteUtils.toUnsignedInt(broadcastBytes[systemFieldsOffset + 75])
                }.${
                    ByteUtils.toUnsignedInt(broadcastBytes[systemFieldsOffset + 76])
                }.${
                    ByteUtils.toUnsignedInt(broadcastBytes[systemFieldsOffset + 77])
                }"
        }

        // systemSubnetMask
        if (chunkSize > 78) {
            status.systemSubnetMask =
                "${
                    ByteUtils.toUnsignedInt(broadcastBytes[systemFieldsOffset + 78])
                }.${
                    ByteUtils.toUnsignedInt(broadcastBytes[systemFieldsOffset + 79])
                }.${
                    ByteUtils.toUnsignedInt(broadcastBytes[systemFieldsOffset + 80])
                }.${
                    ByteUtils.toUnsignedInt(broadcastBytes[systemFieldsOffset + 81])
                }"
        }
    }

    /**
     * Logs and throws a StarIO10UnknownException until parse has returned Success at least once;
     * after that it returns the most recently stored settings, even when later calls failed.
     */
    val printerSettings: PrinterSettings
        get() = status ?: run {
            val e = StarIO10UnknownException(StarIO10ErrorMessage.a.a())
            LogUtil.e(LogUtil.describe(e))
            throw e
        }
}
