/*
 * Recognises a variable-length status frame, optionally followed by an additional block, and turns
 * it into a StarPrinterStatus plus a list of pending bytes. parse moves a start cursor over the
 * buffer and calls parseAt. parseAt takes the frame length from the header byte through
 * computeLength and reads an optional block length after the frame. It then finds a ":B" marker
 * whose two following length bytes bound the pending data. Every success stores the status from
 * buildStatus and leaves pending non-null. The header test needs bit 0 set, while
 * BaseCommandParser's needs it clear, so no byte passes both.
 */
package printer.parser

import android.util.Range
import app.printer2.StarPrinterStatus
import app.printer6.ByteFlag
import com.starmicronics.stario10.DrawerOpenedMethod
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.commandparser.r_2
import logging.LogUtil
import java.math.BigInteger

/**
 * 解析扩展格式的状态信号，主要特点包括：
 *
 * 命令长度信息：由首字节的位 1、2、3、5、6 计算出状态信号字节数，这决定了接下来需要读取的数据范围。
 * 附加数据处理：若第 2 个字节的位 7 被置位，状态信号后跟随 2 字节长度及附加数据，其中 ":B" 之后的 2 字节长度给出待处理数据（pending）。
 * 该类通过维护一些状态变量（如 bytes、parsedStatus 等），辅助实现信号的收集、解析和后续处理。
 *
 * */
abstract class ExtendedCommandParser : CommandParser {

    /**
     * Signature bytes; empty until assigned through the signature setter.
     */
    private var bytes: List<Byte> = emptyList()
    private var parsedStatus: StarPrinterStatus? = null

    /**
     * Bytes after the ":B" marker's length; null before any successful parse and empty when the
     * frame has no additional block.
     */
    private var pending: List<Byte>? = null

    abstract val isComplete: Boolean

    override var signature: List<Byte>
        get() = bytes
        set(value) {
            bytes = value
        }

    /**
     * Same scan as in BaseCommandParser: the first non-Failure result is returned, or the result
     * at cursor 0 when isComplete is true; otherwise the answer is Incomplete.
     */
    override fun parse(data: List<Byte>, length: Int): ParseResult {
        for (cursor in 0..<length) {
            val result = parseAt(data, length, cursor)
            if (isComplete || result.state != r_2.Failure) {
                return result
            }
        }
        return ParseResult(r_2.Incomplete)
    }

    fun parseAt(data: List<Byte>, length: Int, cursor: Int): ParseResult {
        if (length <= cursor) {
            return ParseResult(r_2.Incomplete)
        }

        // header check
        if (!isValidHeader(data[cursor])) {
            return ParseResult(r_2.Failure)
        }

        // Header bits 6, 5, 3, 2 and 1 give the frame length, header included. Requiring at least
        // 2 ensures the second byte, read below and in buildStatus, is present.
        val headerLength = this.computeLength(data[cursor])
        if (headerLength < 2) {
            return ParseResult(r_2.Failure)
        }

        // Is there enough bytes to unpack our length from
        val headerEnd = headerLength + cursor
        var end = headerEnd
        if (length < headerEnd) {
            return ParseResult(r_2.Incomplete)
        }

        // Bit 7 of the second byte marks an additional block after the status
        if (ByteFlag(data[cursor + 1]).isSet(ByteFlag.flags.bit7())) {
            // there should be at least 2 more bytes to unpack the additional block length
            if (length < headerEnd + 2) {
                return ParseResult(r_2.Incomplete)
            }

            // BigInteger reads the two bytes as a signed big-endian number, so 0x01, 0x10 gives
            // 272. A first byte with its top bit set gives a negative length, which fails.
            val additionalLength = BigInteger(data.toByteArray().copyOfRange(headerEnd, headerEnd + 2)).toInt()
            if (additionalLength < 0) {
                return ParseResult(r_2.Failure)
            }

            end = headerEnd + 2 + additionalLength
            // A zero block length leaves end at headerEnd + 2 and skips the marker search, so
            // pending is emptied below.
            if (additionalLength != 0) {
                // there should be enough bytes for the whole additional block
                if (length < end) {
                    return ParseResult(r_2.Incomplete)
                }

                // find the header ":B"
                var cursor0 = headerEnd + 2
                var i = -1
                // The scan stops one byte before end so that cursor0 + 1 stays inside the block; i
                // ends up at the 'B'.
                while (cursor0 + 1 < end) {
                    if (data[cursor0] == ':'.code.toByte() && data[cursor0 + 1] == 'B'.code.toByte()) {
                        i = cursor0 + 1
                        break
                    }

                    cursor0++
                }

                if (i == -1) {
                    return ParseResult(r_2.Failure)
                }

                // The two bytes after 'B' hold the pending length; here missing bytes give Failure
                // rather than Incomplete.
                if (length < i + 3) {
                    return ParseResult(r_2.Failure)
                }

                val k = BigInteger(data.toByteArray().copyOfRange(i + 1, i + 3)).toInt()
                // The pending slice is bounded by length, not end, so it may reach past the
                // additional block.
                if (k < 0 || length < k + i + 3) {
                    return ParseResult(r_2.Failure)
                }
                setPending(data.slice(i + 3 until k + i + 3))
            }
        }

        // Only the status bytes, from cursor to headerEnd, go to buildStatus; the block-length
        // bytes and the block are left out.
        setParsedStatus(buildStatus(data.toByteArray().copyOfRange(cursor, headerEnd).toList()))

        // True when bit 7 of the second byte was clear (end equals headerEnd) or the block length
        // was 0.
        if (end <= headerEnd + 2) {
            setPending(emptyList())
        }

        // The range starts at 0, not at cursor, so it also spans any bytes skipped before the
        // header.
        return ParseResult(r_2.Success, Range(0, end))
    }

    /**
     * Bits 6 and 5 move down two places and bits 3, 2 and 1 move down one, packing five bits into
     * 0..31. For example, header 0x2F (bits 0, 1, 2, 3 and 5 set) gives 8 + 7 = 15.
     */
    fun computeLength(value: Byte): Int {
        return (ByteFlag(value).masked(ByteFlag.flags.bit6()).intValue() or ByteFlag(value).masked(ByteFlag.flags.bit5()).intValue() shr 2) or (ByteFlag(value).masked(ByteFlag.flags.bit3()).intValue() shr 1) or (ByteFlag(value).masked(ByteFlag.flags.bit2()).intValue() shr 1) or (ByteFlag(value).masked(ByteFlag.flags.bit1()).intValue() shr 1)
    }

    fun buildStatus(bytes: List<Byte>): StarPrinterStatus {
        val status = StarPrinterStatus()
        val settings = status.settings

        // Bits 5, 3, 2 and 1 of byte 1 are packed into 0..15 the same way computeLength packs
        // them, without bit 6.
        settings.paperWidth = ((ByteFlag(bytes[1]).masked(ByteFlag.flags.bit5()).intValue() shr 2) or (ByteFlag(bytes[1]).masked(ByteFlag.flags.bit3()).intValue() shr 1) or (ByteFlag(bytes[1]).masked(ByteFlag.flags.bit2()).intValue() shr 1) or (ByteFlag(bytes[1]).masked(ByteFlag.flags.bit1()).intValue() shr 1))
        // Each field is read only if the frame reaches its byte, so shorter frames leave those
        // fields at the StarPrinterStatus defaults.
        if (3 <= bytes.size) {
            status.coverOpen = ByteFlag(bytes[2]).isSet(ByteFlag.flags.bit5())
            status.hasError = ByteFlag(bytes[2]).isSet(ByteFlag.flags.bit3())
            status.drawerOpenCloseSignal = ByteFlag(bytes[2]).isSet(ByteFlag.flags.bit2())
        }
        if (4 <= bytes.size) {
            settings.autoCut = ByteFlag(bytes[3]).isSet(ByteFlag.flags.bit6())
            settings.cutPaper = ByteFlag(bytes[3]).isSet(ByteFlag.flags.bit5())
            settings.blackMark = ByteFlag(bytes[3]).isSet(ByteFlag.flags.bit3())
            settings.receiptMode = ByteFlag(bytes[3]).isSet(ByteFlag.flags.bit2())
        }
        if (5 <= bytes.size) {
            settings.logoPrint = ByteFlag(bytes[4]).isSet(ByteFlag.flags.bit6())
            settings.partialCut = ByteFlag(bytes[4]).isSet(ByteFlag.flags.bit3())
            settings.pageMode = ByteFlag(bytes[4]).isSet(ByteFlag.flags.bit2())
        }
        if (6 <= bytes.size) {
            settings.cashDrawerSignal = ByteFlag(bytes[5]).isSet(ByteFlag.flags.bit5())
            status.paperEmpty = ByteFlag(bytes[5]).isSet(ByteFlag.flags.bit3())
            // Unlike the four-byte frame, either bit 2 or bit 1 alone sets paperNearEmpty.
            status.paperNearEmpty = ByteFlag(bytes[5]).isSet(ByteFlag.flags.bit2()) || ByteFlag(bytes[5]).isSet(ByteFlag.flags.bit1())
        }
        if (7 <= bytes.size) {
            settings.rotatedPrint = ByteFlag(bytes[6]).isSet(ByteFlag.flags.bit1())
        }
        if (8 <= bytes.size) {
            // density and lineSpacing use the same five-bit packing as computeLength, giving
            // 0..31.
            settings.density = (((ByteFlag(bytes[7]).masked(ByteFlag.flags.bit6()).intValue() or ByteFlag(bytes[7]).masked(ByteFlag.flags.bit5()).intValue()) shr 2) or (ByteFlag(bytes[7]).masked(ByteFlag.flags.bit3()).intValue() shr 1) or (ByteFlag(bytes[7]).masked(ByteFlag.flags.bit2()).intValue() shr 1) or (ByteFlag(bytes[7]).masked(ByteFlag.flags.bit1()).intValue() shr 1))
        }
        // No field is read from index 8, and none from index 13 below.
        if (10 <= bytes.size) {
            settings.doubleHeight = ByteFlag(bytes[9]).isSet(ByteFlag.flags.bit6())
            settings.underline = ByteFlag(bytes[9]).isSet(ByteFlag.flags.bit5())
            settings.bold = ByteFlag(bytes[9]).isSet(ByteFlag.flags.bit3())
            settings.inverse = ByteFlag(bytes[9]).isSet(ByteFlag.flags.bit2())
            settings.upsideDown = ByteFlag(bytes[9]).isSet(ByteFlag.flags.bit1())
        }
        if (11 <= bytes.size) {
            settings.lineFeed = ByteFlag(bytes[10]).isSet(ByteFlag.flags.bit6())
            settings.autoLineFeed = ByteFlag(bytes[10]).isSet(ByteFlag.flags.bit5())
            settings.rtlLayout = ByteFlag(bytes[10]).isSet(ByteFlag.flags.bit3())
        }
        if (12 <= bytes.size) {
            settings.lineSpacing = ((ByteFlag(bytes[11]).masked(ByteFlag.flags.bit6()).intValue() or ByteFlag(bytes[11]).masked(ByteFlag.flags.bit5()).intValue()) shr 2) or (ByteFlag(bytes[11]).masked(ByteFlag.flags.bit3()).intValue() shr 1) or (ByteFlag(bytes[11]).masked(ByteFlag.flags.bit2()).intValue() shr 1) or (ByteFlag(bytes[11]).masked(ByteFlag.flags.bit1()).intValue() shr 1)
        }
        if (13 <= bytes.size) {
            // Masking bit 6 and shifting by 6 yields 1 only when that bit is set, which selects
            // ByCommand; bit 3 selects alternateDrawerOpenedMethod the same way.
            settings.drawerOpenedMethod = if (((ByteFlag(bytes[12]).masked(ByteFlag.flags.bit6()).intValue() shr 6) == 1)) DrawerOpenedMethod.ByCommand else DrawerOpenedMethod.ByHand
            settings.drawerKick = ByteFlag(bytes[12]).isSet(ByteFlag.flags.bit5())
            settings.alternateDrawerOpenedMethod = if (((ByteFlag(bytes[12]).masked(ByteFlag.flags.bit3()).intValue() shr 3) == 1)) DrawerOpenedMethod.ByCommand else DrawerOpenedMethod.ByHand
            settings.cashDrawerSensor = ByteFlag(bytes[12]).isSet(ByteFlag.flags.bit2())
        }
        if (15 <= bytes.size) {
            settings.silentMode = ByteFlag(bytes[14]).isSet(ByteFlag.flags.bit6())
            settings.compressed = ByteFlag(bytes[14]).isSet(ByteFlag.flags.bit5())
        }
        if (16 <= bytes.size) {
            settings.cashDrawerEnabled = ByteFlag(bytes[15]).isSet(ByteFlag.flags.bit6())
            settings.beeperEnabled = ByteFlag(bytes[15]).isSet(ByteFlag.flags.bit5())
            // Bits 3, 2 and 1 shifted down one place give timeoutMs in 0..7.
            settings.timeoutMs = ((ByteFlag(bytes[15]).masked(ByteFlag.flags.bit3()).intValue() or ByteFlag(bytes[15]).masked(ByteFlag.flags.bit2()).intValue() or ByteFlag(bytes[15]).masked(ByteFlag.flags.bit1()).intValue()) shr 1)
        }

        return status
    }

    fun setParsedStatus(status: StarPrinterStatus?) {
        parsedStatus = status
    }

    /**
     * Throws after logging when pending is null, which happens only before the first successful
     * parse or after setPending(null).
     */
    fun getPending(): List<Byte> {
        pending?.let {
            return it
        } ?: run {
            val e = StarIO10UnknownException(StarIO10ErrorMessage.a.a())
            LogUtil.e(LogUtil.describe(e))
            throw e
        }
    }

    fun setPending(value: List<Byte>?) {
        pending = value
    }

    fun isValidHeader(value: Byte): Boolean {
        return (ByteFlag(value).isSet(ByteFlag.flags.bit0()) && !ByteFlag(value).isSet(ByteFlag.flags.bit4()) && !ByteFlag(value).isSet(ByteFlag.flags.bit7()))
    }

    fun getParsedStatus(): StarPrinterStatus {
        parsedStatus?.let {
            return it
        } ?: run {
            val e = StarIO10UnknownException(StarIO10ErrorMessage.a.a())
            LogUtil.e(LogUtil.describe(e))
            throw e
        }
    }
}
