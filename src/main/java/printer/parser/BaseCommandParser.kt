/*
 * Recognises a fixed four-byte status frame in a byte buffer and turns it into a
 * StarPrinterStatus. parse moves a start cursor across the buffer and calls parseAt at each
 * position. parseAt checks the header byte and the three bytes after it, then builds the status
 * with buildStatus and stores it. getParsedStatus therefore returns a value only after a
 * successful parse, and throws before one.
 */
package printer.parser

import android.util.Range
import app.printer2.StarPrinterStatus
import app.printer6.ByteFlag
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.commandparser.r_2
import logging.LogUtil

/**
 * 命令解析器的通用逻辑和状态管理功能：
 *
 * 提供命令签名（signature）。
 *
 * 存储解析后的状态（buildStatus()）。
 *
 * 提供解析的基本验证（isValidHeader()、isValidByte()）。
 *
 * */
abstract class BaseCommandParser: CommandParser {
    /**
     * Single-byte signature returned by signature; it is never reassigned.
     */
    private var bytes = listOf(0x33.toByte())
    /**
     * Last status built by parseAt; null until the first success and overwritten by each later
     * one.
     */
    private var parsedStatus: StarPrinterStatus? = null


    abstract val isComplete: Boolean
    override val signature: List<Byte>
        get() = bytes

    /**
     * Returns the first result that is not Failure; when isComplete is true, the result at cursor
     * 0 is returned whatever its state. With length 0, or with every position failing, the answer
     * is Incomplete.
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

    fun buildStatus(bytes: List<Byte>): StarPrinterStatus {
        return StarPrinterStatus().apply {
            drawerOpenCloseSignal = ByteFlag(bytes[0]).isSet(ByteFlag.flags.bit2())
            hasError = ByteFlag(bytes[0]).isSet(ByteFlag.flags.bit3())
            coverOpen = ByteFlag(bytes[0]).isSet(ByteFlag.flags.bit5())

            settings.partialCut = ByteFlag(bytes[1]).isSet(ByteFlag.flags.bit2())
            settings.blackMark = ByteFlag(bytes[1]).isSet(ByteFlag.flags.bit3())
            settings.cutPaper = ByteFlag(bytes[1]).isSet(ByteFlag.flags.bit5())

            // Reads only bytes 0 to 2. paperNearEmpty needs both bits 0 and 1 of byte 2 set, and
            // paperEmpty needs both bits 2 and 3.
            paperNearEmpty = ByteFlag(bytes[2]).isSet(ByteFlag.flags.bit0()) && ByteFlag(bytes[2]).isSet(ByteFlag.flags.bit1())
            paperEmpty = ByteFlag(bytes[2]).isSet(ByteFlag.flags.bit2()) && ByteFlag(bytes[2]).isSet(ByteFlag.flags.bit3())
        }
    }

    fun parseAt(data: List<Byte>, length: Int, cursor: Int): ParseResult {
        if (length <= cursor) {
            return ParseResult(r_2.Incomplete)
        }

        // check the header
        if (!isValidHeader(data[cursor])) {
            return ParseResult(r_2.Failure)
        }

        // The frame spans cursor to cursor + 3. With a header at cursor 2 and length 5 the result
        // is Incomplete; with length 6 it is Success with Range(2, 6).
        val end = cursor + 4
        if (length < end) {
            return ParseResult(r_2.Incomplete)
        }

        // validate the remaining bytes
        for (i in 1..<4) {
            if (!isValidByte(data[i + cursor])) {
                return ParseResult(r_2.Failure)
            }
        }

        setParsedStatus(buildStatus(data.subList(cursor, end)))
        return ParseResult(r_2.Success, Range(cursor, end))
    }

    fun setParsedStatus(status: StarPrinterStatus?) {
        parsedStatus = status
    }

    fun isValidHeader(value: Byte): Boolean {
        return !ByteFlag(value).isSet(ByteFlag.flags.bit0()) && !ByteFlag(value).isSet(ByteFlag.flags.bit1()) && ByteFlag(value).isSet(ByteFlag.flags.bit4()) && !ByteFlag(value).isSet(ByteFlag.flags.bit7())
    }

    fun isValidByte(value: Byte): Boolean {
        return !ByteFlag(value).isSet(ByteFlag.flags.bit4()) && !ByteFlag(value).isSet(ByteFlag.flags.bit7())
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
