/*
 * Splits a reply into repeated body blocks and one header. The body parser's matches are removed
 * and counted off first, then the header parser is tried at each offset of what is left. Both
 * inner parsers keep the values they read, so buildSession is meant to run after parse has reached
 * Success, combining the header's status with the body value.
 */
package printer.status

import daltario.connection.PrinterStatus2
import com.starmicronics.stario10.commandparser.r_2
import ff.ByteListUtils

class RepeatingParser : ParserStep {
    private val headerParser = NumberedCommandParser()
    private val bodyParser = EtxStatusParser()
    private val parsers = headerParser.getParsers()

    override fun getParsers(): List<Byte> = parsers

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        // Starts as Incomplete so that an input fully taken up by body blocks reports Incomplete.
        var headerResult = ParseResult(r_2.Incomplete)
        var buffer = data
        var remaining = length

        // Every block the body parser accepts is cut out of the buffer before the header parser runs
        while (true) {
            val bodyResult = bodyParser.parse(buffer, remaining)
            when (bodyResult.state) {
                r_2.Success -> {
                    val mutableBuffer = buffer.toMutableList()
                    buffer = mutableBuffer
                    ByteListUtils.removeRange(mutableBuffer, bodyResult.range.lower, bodyResult.range.upper)
                    // Subtracts the matched span. For example, a range of 4 to 10 takes 6 bytes
                    // off remaining.
                    remaining -= bodyResult.range.upper - bodyResult.range.lower
                    continue
                }

                else -> break
            }
        }

        if (remaining <= 0) return headerResult

        // Retry the header parser from each offset until it stops failing
        for (index in 0 until remaining) {
            headerResult = headerParser.parse(
                buffer.toByteArray().copyOfRange(index, buffer.size).toList(),
                remaining - index
            )
            when (headerResult.state) {
                // Only a Failure moves on to the next offset. Incomplete or Success at any offset
                // is returned at once, and if every offset fails the result becomes Incomplete.
                r_2.Failure -> continue
                else -> return headerResult
            }
        }

        return when (headerResult.state) {
            r_2.Failure -> ParseResult(r_2.Incomplete)
            else -> headerResult
        }
    }

    fun buildSession(): PrinterStatus2 {
        val status = headerParser.getState()
        try {
            status.getDetails().setEtb(bodyParser.getValue())
        } catch (e: Exception) {
            // The body value is optional; the status is returned without it
        }
        return status
    }
}
