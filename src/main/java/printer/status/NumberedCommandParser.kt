/*
 * Reads four consecutive status bytes at the front of a buffer, one each for N1, N2, N3 and N4 in
 * that order, and folds selected bits of each into a single PrinterStatus2 that persists across
 * calls. parse checks every byte with isCommandByte before applying it, and getState returns the
 * accumulated object.
 */
package printer.status

import android.util.Range
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.command.h
import com.starmicronics.stario10.commandparser.r_2
import commands.CommandBlocks
import app.timer.PrinterFlags
import logging.LogUtil
import daltario.connection.PrinterStatus2

internal class NumberedCommandParser : ParserStep {
    /**
     * Created on the first applied byte and then mutated in place, since applyCommand returns the
     * same object it receives.
     */
    private var state: PrinterStatus2? = null

    override fun supportedCommands(): List<Byte> =
        buildList {
            addAll(CommandBlocks.prefix().toList())
            // The command bytes for the four types follow the prefix, in the same order as
            // commandTypes.
            commandTypes.forEach { addAll(h.a.a.b(it).toList()) }
        }

    override fun parse(data: List<Byte>, availableBytes: Int): ParseResult {
        if (availableBytes == 0) return ParseResult(r_2.Incomplete)

        // Bytes are applied as they are checked, so a call that ends Incomplete or Failure at
        // index 2 has already updated state from the N1 and N2 bytes.
        for ((index, commandType) in commandTypes.withIndex()) {
            if (availableBytes - 1 < index) return ParseResult(r_2.Incomplete)
            if (!isCommandByte(data[index])) return ParseResult(r_2.Failure)

            val current = state ?: PrinterStatus2()
            state = applyCommand(current, commandType, data[index])
        }

        // The consumed range is always the first four bytes, 0 to 4.
        return ParseResult(r_2.Success, Range(0, commandTypes.size))
    }

    /**
     * Logs and throws until at least one byte has been applied.
     */
    fun getState(): PrinterStatus2 {
        return this.state ?: run {
            val e = StarIO10UnknownException(StarIO10ErrorMessage.a.a())
            LogUtil.e(LogUtil.describe(e))
            throw e
        }
    }

    private fun applyCommand(
        state: PrinterStatus2,
        commandType: h.a.b_2,
        byte: Byte,
    ): PrinterStatus2 {
        when (commandType) {
            h.a.b_2.N1 -> {
                state.n1Bit2 = PrinterFlags(byte).contains(PrinterFlags.bit2)
                state.n1Bit8 = PrinterFlags(byte).contains(PrinterFlags.bit8)
            }

            h.a.b_2.N2 -> {
                state.n2Bit2 = PrinterFlags(byte).contains(PrinterFlags.bit2)
                // N3 is applied after N2 in parse, so its bit32 value overwrites this statusFlag.
                state.extras.statusFlag = PrinterFlags(byte).contains(PrinterFlags.bit64)
            }

            h.a.b_2.N3 -> {
                state.extras.n3Bit2 = PrinterFlags(byte).contains(PrinterFlags.bit2)
                state.extras.n3Bit8 = PrinterFlags(byte).contains(PrinterFlags.bit8)
                state.extras.statusFlag = PrinterFlags(byte).contains(PrinterFlags.bit32)
            }

            h.a.b_2.N4 -> {
                state.n4Bit8 = PrinterFlags(byte).contains(PrinterFlags.bit8)
                state.n4Bit64 = PrinterFlags(byte).contains(PrinterFlags.bit64)
            }

            else -> {}
        }

        return state
    }

    companion object {
        private val commandTypes: List<h.a.b_2> =
            listOf(h.a.b_2.N1, h.a.b_2.N2, h.a.b_2.N3, h.a.b_2.N4)

        // Returns true if the byte has bit1 and bit128 cleared and bit4 set
        private fun isCommandByte(byte: Byte): Boolean {
            val status = PrinterFlags(byte)
            if (!status.contains(PrinterFlags.bit1) && status.contains(PrinterFlags.bit4)) {
                if (!PrinterFlags(byte).contains(PrinterFlags.bit128)) {
                    return true
                }
            }
            return false
        }
    }
}
