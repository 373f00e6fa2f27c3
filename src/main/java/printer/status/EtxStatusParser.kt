/*
 * Finds an eight-byte status reply in a byte buffer: ESC, GS, ETX, a byte of 0 or 1, two zero
 * bytes, one data byte and a NULL byte. parse records the data byte in lastValue and reports the
 * frame's range, and value reads it back afterwards.
 */
package printer.status

import android.util.Range
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.commandparser.r_2
import com.starmicronics.stario10.util.a_2
import commands.CommandSequences
import logging.LogUtil
import utils.ByteUtils

internal class EtxStatusParser : ParserStep {
    private var lastValue: Int? = null
    private val commands: List<Byte> = CommandSequences.etxStatusRequest().toList()

    override fun supportedCommands(): List<Byte> = commands

    override fun parse(data: List<Byte>, availableBytes: Int): ParseResult {
        if (availableBytes < 8) {
            return ParseResult(r_2.Incomplete)
        }
        // Start positions run from 0 to availableBytes - 8 so a whole frame always fits in the
        // counted bytes; with 10 available bytes, positions 0, 1 and 2 are tried and the first
        // match wins.
        val searchRangeEnd = availableBytes - 8
        if (searchRangeEnd >= 0) {
            for (i in 0..searchRangeEnd) {
                if (data[i] != a_2.ESC.b()) continue
                if (data[i + 1] != a_2.GS.b()) continue
                if (data[i + 2] != a_2.ETX.b()) continue
                if (data[i + 3] != 0.toByte() && data[i + 3] != 1.toByte()) continue
                if (data[i + 4] != 0.toByte()) continue
                if (data[i + 5] != 0.toByte()) continue
                // index 6 holds the data byte
                if (data[i + 7] != a_2.NULL.b()) continue
                lastValue = ByteUtils.toUnsignedInt(data[i + 6])
                return ParseResult(r_2.Success, Range(i, i + 8))
            }
        }
        return ParseResult(r_2.Incomplete)
    }

    /**
     * Logs and throws until a frame has been found; keeps the last found value afterwards.
     */
    val value: Int
        get() = lastValue ?: run {
            val e = StarIO10UnknownException(StarIO10ErrorMessage.a.a())
            LogUtil.e(LogUtil.describe(e))
            throw e
        }
}
