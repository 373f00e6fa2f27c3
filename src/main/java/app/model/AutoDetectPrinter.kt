/*
 * Works out the model and emulation of a printer on a Bluetooth classic port by talking to it
 * directly. detectModel first runs handshakeSucceeds. If the handshake succeeds, readModelInfo
 * asks for a header reply and derives the emulation from the model. Otherwise detectEmulation
 * sends a different probe and classifies the printer by the length and flags of its short reply,
 * then reads the model with a matching parser. Each step receives only what is left of the
 * caller's timeout. The result lands in the inherited info and emulation only after both steps
 * finish.
 */
package app.model

import app.commands.CommandRegistry2
import app.commands.SpeedCommands
import app.printer6.ByteFlag
import app.printer6.CommandIo
import app.printer6.Stopwatch
import app.star.port.BluetoothClassicPort
import app.star.port.RawPort
import com.starmicronics.stario10.StarIO10BadResponseException
import com.starmicronics.stario10.StarIO10CommunicationException
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.StarPrinterEmulation
import com.starmicronics.stario10.StarPrinterModel
import com.starmicronics.stario10.command.h
import com.starmicronics.stario10.commandparser.r_2
import logging.LogUtil
import printer.parser.BaseResponseParser
import printer.parser.ConfigBlockParser
import printer.parser.ConstantEnabledState
import printer.parser.EscapeSequenceParser
import printer.parser.ExtendedCommandParser
import printer.parser.SingleByteStatusParser
import printer.parser.SmModelParser
import printer.parser.StarHeaderParser
import printer.parser.StatusResultParser
import detection.DetectionResult
import util.toByteList

class AutoDetectPrinter(override val port: BluetoothClassicPort) : BasePrinter(port) {

    /**
     * The timeout is one budget for the whole detection. For example, 5000 ms with 1200 ms spent
     * in the handshake leaves 3800 ms for the second step. A timeout thrown by either step
     * propagates and leaves info and emulation as they were.
     */
    override fun detectModel(timeoutMillis: Int) {
        val stopwatch: Stopwatch = Stopwatch()
        stopwatch.startIfIdle()

        val modelInfo: Pair<DetectionResult, StarPrinterEmulation> = if (handshakeSucceeds(port, timeoutMillis)) {
            readModelInfo(port, timeoutMillis - stopwatch.getElapsedMillis().toInt())
        } else {
            detectEmulation(port, timeoutMillis - stopwatch.getElapsedMillis().toInt())
        }

        info = modelInfo.first
        emulation = modelInfo.second
    }

    /**
     * A bad response is reported as an Unknown model with Unknown emulation rather than thrown.
     * Other exceptions from CommandIo.request propagate.
     */
    fun readModelInfo(port: RawPort, timeoutMillis: Int): Pair<DetectionResult, StarPrinterEmulation> {
        val parser: BaseResponseParser = StarHeaderParser()
        try {
            CommandIo.request(port, parser, timeoutMillis)
        } catch (exception: StarIO10BadResponseException) {
            return Pair(DetectionResult(StarPrinterModel.Unknown), StarPrinterEmulation.Unknown)
        }
        val modelInfo: DetectionResult = parser.printerInfo
        return Pair(modelInfo, PrinterModelInfo.emulationOf(modelInfo.model))
    }

    /**
     * The input is flushed first, so stale bytes are not counted towards the two- or three-byte
     * reply that decides the emulation.
     */
    fun detectEmulation(port: RawPort, timeoutMillis: Int): Pair<DetectionResult, StarPrinterEmulation> {
        val stopwatch: Stopwatch = Stopwatch()
        stopwatch.startIfIdle()
        port.flushInput()

        // All four command pieces are joined and sent in a single write.
        val data: MutableList<Byte> = ArrayList()
        data.addAll(toByteList(CommandRegistry2.ESC_V))
        data.addAll(toByteList(h.a.a.b(h.a.b.N3)))
        data.addAll(toByteList(h.a.a.b(h.a.b.N2)))
        data.addAll(toByteList(CommandRegistry2.DLE_EOT))
        port.write2(data, timeoutMillis)

        // Two flagged bytes mean a mobile ESC/POS printer, three bytes a plain ESC/POS printer
        val received: MutableList<Byte> = ArrayList()
        var emulation: StarPrinterEmulation = StarPrinterEmulation.Unknown
        // Each pass appends what one read returns. The loop leaves only by matching a reply length
        // or by throwing once elapsed time passes the timeout. A two-byte reply whose bytes do not
        // both match the flag mask keeps the loop waiting for a third byte, which then selects
        // EscPos.
        while (true) {
            received.addAll(port.readWithTimeout(1, timeoutMillis - stopwatch.getElapsedMillis().toInt()))
            if (received.size == 2 && ByteFlag(received.get(0)).matches(ByteFlag.flags.mask()) && ByteFlag(received.get(1)).matches(ByteFlag.flags.mask())) {
                emulation = StarPrinterEmulation.EscPosMobile
                break
            } else if (received.size == 3) {
                emulation = StarPrinterEmulation.EscPos
                break
            } else if (timeoutMillis < stopwatch.getElapsedMillis()) {
                val exception: StarIO10CommunicationException = StarIO10CommunicationException(StarIO10ErrorMessage.RequestTimedOut.message)
                LogUtil.d(LogUtil.describe(exception))
                throw exception
            }
        }

        // The loop only breaks after setting EscPos or EscPosMobile, so each of those gets its own
        // model parser.
        val parser: BaseResponseParser = when (emulation) {
            StarPrinterEmulation.EscPos -> StarHeaderParser()
            StarPrinterEmulation.EscPosMobile -> SmModelParser()
            else -> {
                val exception: StarIO10UnknownException = StarIO10UnknownException(StarIO10ErrorMessage.describeUnexpectedState())
                LogUtil.d(LogUtil.describe(exception))
                throw exception
            }
        }
        // As in readModelInfo, a bad response gives Unknown for both values. The emulation found
        // by the probe is dropped in that case.
        try {
            CommandIo.request(port, parser, timeoutMillis - stopwatch.getElapsedMillis().toInt())
        } catch (exception: StarIO10BadResponseException) {
            return Pair(DetectionResult(StarPrinterModel.Unknown), StarPrinterEmulation.Unknown)
        }
        val modelInfo: DetectionResult = parser.printerInfo
        return Pair(modelInfo, emulation)
    }

    /**
     * Returns true after two extended-status replies parse. It also returns true after one
     * extended-status reply followed by two escape sequences. It returns false when a reply that
     * fails the status parser is a single-byte status or starts with a config header. A timeout is
     * thrown only from the failure path.
     */
    fun handshakeSucceeds(port: RawPort, timeoutMillis: Int): Boolean {
        val stopwatch: Stopwatch = Stopwatch()
        stopwatch.startIfIdle()
        port.flushInput()

        val statusParser: ExtendedCommandParser = ConstantEnabledState()
        val escapeParser: EscapeSequenceParser = EscapeSequenceParser()
        val singleByteParser: SingleByteStatusParser = SingleByteStatusParser()

        val data: MutableList<Byte> = ArrayList()
        data.addAll(toByteList(SpeedCommands.ACK_SEQUENCE))
        data.addAll(toByteList(SpeedCommands.ACK_SEQUENCE))
        data.addAll(toByteList(CommandRegistry2.DLE_EOT))
        port.write2(data, timeoutMillis - stopwatch.getElapsedMillis().toInt())

        // Holds bytes across reads until the extended-status parser finishes. It is cleared after
        // each success or failure, so the next reply is parsed from its own start.
        val accumulator: MutableList<Byte> = ArrayList()
        var extendedStatusReceived: Int = 0
        var escapeSequenceReceived: Int = 0
        while (true) {
            val received: List<Byte> = port.readWithTimeout(1, timeoutMillis - stopwatch.getElapsedMillis().toInt())
            // Escape sequences are only looked for once an extended status has arrived. They are
            // parsed from the latest read alone, not from the accumulator.
            if (extendedStatusReceived >= 1 && escapeParser.parse(received, received.size).state === r_2.Success) {
                if (++escapeSequenceReceived == 2) {
                    return true
                }
            } else {
                accumulator.addAll(received)
                val statusResult: StatusResultParser = statusParser.parse(accumulator, accumulator.size)
                if (statusResult.state === r_2.Success) {
                    if (++extendedStatusReceived == 2) {
                        return true
                    }
                    accumulator.clear()
                } else if (statusResult.state === r_2.Incomplete) {
                    // An incomplete parse keeps the accumulated bytes and reads again, skipping
                    // the timeout check on this path.
                    continue
                } else {
                    accumulator.clear()
                    if (singleByteParser.parse(received, received.size).state === r_2.Success || ConfigBlockParser.isConfigHeader(received.get(0))) {
                        return false
                    }
                    // The check is against the full timeout measured from this method's own
                    // stopwatch.
                    if (timeoutMillis < stopwatch.getElapsedMillis()) {
                        val exception: StarIO10CommunicationException = StarIO10CommunicationException(StarIO10ErrorMessage.RequestTimedOut.message)
                        LogUtil.d(LogUtil.describe(exception))
                        throw exception
                    }
                }
            }
        }
    }
}
