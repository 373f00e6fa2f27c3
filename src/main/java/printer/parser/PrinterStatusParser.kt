/*
 * Scans a buffer for an 8-byte status frame and keeps its code byte for getCode. The frame is ESC,
 * GS, ETX, a flag of 0 or 1, two zero bytes, the code, then NULL. getCode throws until a parse has
 * matched a frame.
 */
package printer.parser

import android.util.Range
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.commandparser.r_2
import com.starmicronics.stario10.util.a_2
import app.commands.RasterCommands
import helper.ByteHelper
import logging.LogUtil

internal class PrinterStatusParser : CommandParser {
    private var code: Int? = null

    private val signature: List<Byte> = RasterCommands.build().toList()

    override fun getSignature(): List<Byte> {
        return signature
    }

    override fun parse(data: List<Byte>, dataLength: Int): ParseResult {
        if (dataLength < 8) {
            return ParseResult(r_2.Incomplete)
        }

        // last is the final start index where a whole frame still fits, so index + 7 stays in
        // bounds. With dataLength 10, the scan tries indexes 0, 1 and 2.
        val last = dataLength - 8

        if (last >= 0) {
            for (index in 0..last) {
                val hasEsc              = data[index    ] == a_2.ESC.b()
                val hasGs               = data[index + 1] == a_2.GS.b()
                val hasEtx              = data[index + 2] == a_2.ETX.b()
                val hasValidFlag        = data[index + 3] == 0x00.toByte() || data[index + 3] == 0x01.toByte()
                val hasZeroAt4          = data[index + 4] == 0x00.toByte()
                val hasZeroAt5          = data[index + 5] == 0x00.toByte()
                val hasNullTerminator   = data[index + 7] == a_2.NULL.b()

                if (hasEsc && hasGs && hasEtx && hasValidFlag && hasZeroAt4 && hasZeroAt5 && hasNullTerminator) {
                    // The code is read unsigned, so 0xFF gives 255. The first matching frame wins,
                    // and the range covers its eight bytes.
                    code = ByteHelper.toUnsignedInt(data[index + 6])

                    return ParseResult(
                        r_2.Success,
                        Range(index, index + 8)
                    )
                }
            }
        }

        // Data with no matching frame gives Incomplete, never Failure.
        return ParseResult(r_2.Incomplete)
    }

    fun getCode(): Int {
        return code ?: run {
            val exception = StarIO10UnknownException(StarIO10ErrorMessage.a.a())
            LogUtil.e(LogUtil.describe(exception))
            throw exception
        }
    }
}
