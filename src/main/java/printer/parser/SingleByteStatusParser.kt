package printer.parser

import android.util.Range
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.commandparser.r_2
import app.commands.StatusCommands
import logging.LogUtil
import status.PrinterStatus
import app.printer6.ByteFlag

/**
 * Parses a single-byte status response.
 */
class SingleByteStatusParser : CommandParser {
    private var _parsedFlags: PrinterStatus? = null
    /**
     * Reading this before a successful parse logs and throws StarIO10UnknownException.
     */
    var flags: PrinterStatus
        get() {
            val current = _parsedFlags
            if (current == null) {
                val e = StarIO10UnknownException(StarIO10ErrorMessage.a.a())
                LogUtil.d(LogUtil.describe(e))
                throw e
            }
            return current
        }
        set(value) {
            _parsedFlags = value
        }

    override val signature: List<Byte> = StatusCommands.signature().toList()

    /**
     * Parses a status response from the printer.
     *
     * The parsed status is stored in [flags].
     *
     * @param data The data received from the printer.
     * @param size The size of the data.
     * @return The result of the parsing operation.
     */
    override fun parse(data: List<Byte>, size: Int): ParseResult {
        // Only size decides whether a byte is available, not the length of data.
        if (size == 0) {
            return ParseResult(r_2.Incomplete)
        }

        val b = data[0]

        // A byte without both bit5 and bit6 set is rejected, and flags keeps its previous value.
        if (!isValidByte(b)) {
            return ParseResult(r_2.Failure)
        }

        flags = decodeFlags(b)

        // The range covers only the first byte; later bytes are never examined.
        return ParseResult(r_2.Success, Range(0, 1))
    }

    fun decodeFlags(b: Byte): PrinterStatus {
        val status = PrinterStatus()
        val paperEmpty = ByteFlag(b).hasFlag(ByteFlag.bit1)
        val coverOpen = ByteFlag(b).hasFlag(ByteFlag.bit2)
        status.paperEmpty = paperEmpty
        status.coverOpen = coverOpen
        // Other bits of the byte never affect hasError.
        status.hasError = paperEmpty || coverOpen
        return status
    }

    fun isValidByte(b: Byte): Boolean {
        return ByteFlag(b).hasFlag(ByteFlag.bit5) && ByteFlag(b).hasFlag(ByteFlag.bit6)
    }
}
