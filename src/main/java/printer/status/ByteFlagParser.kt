/*
 * Reads a single status byte from the front of the data and keeps the decoded PrinterStatus2 for
 * getState. parse consumes exactly one byte on Success, so getState is only usable after such a
 * call.
 */
package printer.status

import daltario.connection.PrinterStatus2
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.commandparser.r_2
import df.StatusRequestCommand
import logging.LogUtil
import app.timer.PrinterFlags
import android.util.Range

class ByteFlagParser : ParserStep {
    private var state: PrinterStatus2? = null
    private val parsers = StatusRequestCommand.build().toList()

    /**
     * For example, a byte holding bit2 but not bit1 gives first flag false, second flag true and
     * any-flag true.
     */
    private fun buildState(value: Byte): PrinterStatus2 {
        val state = PrinterStatus2()
        val flags = PrinterFlags(value)
        val bit1 = flags.contains(PrinterFlags.bit1)
        val bit2 = PrinterFlags(value).contains(PrinterFlags.bit2)
        state.setFirstFlag(bit1)
        state.setSecondFlag(bit2)
        state.setAnyFlag(bit1 || bit2)
        return state
    }

    private fun setState(state: PrinterStatus2) {
        this.state = state
    }

    /**
     * A byte is accepted only when both bit16 and bit32 are set. Anything else is a Failure in
     * parse, never Incomplete.
     */
    private fun isFlagByte(value: Byte): Boolean {
        val flags = PrinterFlags(value)
        return flags.contains(PrinterFlags.bit16) && PrinterFlags(value).contains(PrinterFlags.bit32)
    }

    override fun getParsers(): List<Byte> = parsers

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        return if (length != 0) {
            if (isFlagByte(data[0])) {
                setState(buildState(data[0]))
                ParseResult(r_2.Success, Range(0, 1))
            } else {
                ParseResult(r_2.Failure)
            }
        } else {
            ParseResult(r_2.Incomplete)
        }
    }

    /**
     * Before a successful parse there is no state, so a StarIO10UnknownException is logged and
     * thrown.
     */
    fun getState(): PrinterStatus2 {
        val state = this.state
        if (state != null) {
            return state
        }
        val cause = StarIO10UnknownException(StarIO10ErrorMessage.a.a())
        LogUtil.d(LogUtil.describe(cause))
        throw cause
    }
}
