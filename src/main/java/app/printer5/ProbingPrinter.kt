/*
 * Identifies a printer by writing probe commands to a ProbingPrinterPort and classifying the byte
 * replies. If isStarProtocol succeeds, detectStandardMode parses a status reply with EscPosParser.
 * Otherwise detectProtocol tells ESC/POS from ESC/POS mobile and parses with the matching parser.
 * One Stopwatch budget is shared across the steps, and a bad-response parse yields Unknown model
 * and emulation instead of an exception.
 */
package app.printer5

import com.starmicronics.stario10.StarIO10BadResponseException
import com.starmicronics.stario10.StarIO10CommunicationException
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.StarPrinterEmulation
import com.starmicronics.stario10.StarPrinterModel
import com.starmicronics.stario10.command.h
import com.starmicronics.stario10.commandparser.r_2
import app.timer.PrinterFlags
import app.timer.ResponseReader
import app.timer.Stopwatch
import commands.PrinterInitCommands
import commands.PrinterSetupCommands
import logging.LogUtil
import printer.info.PrinterStatus
import printer.status.ByteFlagParser
import printer.status.EscPosParser
import printer.status.FullResponseParser
import printer.status.ModelVersionParser
import printer.status.NumberedCommandParser
import printer.status.PrefixParser
import printer.usb.PrinterPort
import printer.usb.ProbingPrinterPort

class ProbingPrinter(private val port: ProbingPrinterPort) :
    AbstractStarPrinter(port) {
    override fun executeWithTimeoutInternal(timeoutInMillis: Int) {
        val stopwatch = Stopwatch().apply { startIfNotStarted() }
        // A lambda, so every call re-reads the stopwatch: a 3000 ms timeout after 1200 ms gives
        // 1800, and the value can go negative.
        val remainingTime = { timeoutInMillis - stopwatch.elapsedMillis().toInt() }

        // isStarProtocol gets the full timeout, while the detector that follows gets only what
        // remains after it.
        val (printerStatus, emulation) = if (isStarProtocol(port, timeoutInMillis)) {
            detectStandardMode(port, remainingTime())
        } else {
            detectProtocol(port, remainingTime())
        }
        this.printerStatus = printerStatus
        this.emulation = emulation
    }

    override fun getPort(): ProbingPrinterPort {
        return port
    }

    private fun detectProtocol(
        port: PrinterPort,
        timeoutInMillis: Int
    ): Pair<PrinterStatus, StarPrinterEmulation> {
        val stopwatch = Stopwatch().apply { startIfNotStarted() }
        val remainingTime = { timeoutInMillis - stopwatch.elapsedMillis().toInt() }

        // Stale bytes are cleared first so the loop below reads only replies to this write.
        port.clear()
        // One write carries initialize, two commands from h.a.b with N3 and N2, then a status
        // request.
        val command = mutableListOf<Byte>().apply {
            addAll(PrinterInitCommands.initialize().toList())
            addAll(h.a.b(h.a.b_2.N3).toList())
            addAll(h.a.b(h.a.b_2.N2).toList())
            addAll(PrinterInitCommands.statusRequest().toList())
        }
        port.write(command, timeoutInMillis)

        // Two reply bytes with the flag set mean ESC/POS mobile, three bytes mean ESC/POS.
        val response = mutableListOf<Byte>()
        var emulation = StarPrinterEmulation.Unknown
        while (true) {
            response.addAll(port.read(1, remainingTime()))

            // Two bytes, both with Bit32 set, mean ESC/POS mobile; otherwise reading goes on, and
            // a third byte settles on ESC/POS whatever it holds.
            if (response.size == 2) {
                val flag = PrinterFlags(response[0])
                if (flag.contains(PrinterFlags.Bit32) && PrinterFlags(response[1]).contains(
                        PrinterFlags.Bit32
                    )
                ) {
                    emulation = StarPrinterEmulation.EscPosMobile
                    break
                }
            } else if (response.size == 3) {
                emulation = StarPrinterEmulation.EscPos
                break
            }

            // The deadline is checked only after a byte that did not settle the emulation.
            if (remainingTime() < 0) {
                val exception = StarIO10CommunicationException(StarIO10ErrorMessage.RequestTimedOut.c())
                LogUtil.e(LogUtil.describe(exception))
                throw exception
            }
        }

        // The loop breaks only after setting EscPos or EscPosMobile, so the else branch covers a
        // case it never produces.
        val parser = when (emulation) {
            StarPrinterEmulation.EscPos -> EscPosParser()
            StarPrinterEmulation.EscPosMobile -> ModelVersionParser()
            else -> {
                val exception = StarIO10UnknownException(StarIO10ErrorMessage.a.a())
                LogUtil.e(LogUtil.describe(exception))
                throw exception
            }
        }

        // A bad response does not fail the probe: the caller gets Unknown for both values.
        try {
            ResponseReader.readResponse(port, parser, remainingTime())
        } catch (e: StarIO10BadResponseException) {
            return Pair(PrinterStatus(StarPrinterModel.Unknown), StarPrinterEmulation.Unknown)
        }
        return Pair(parser.printerStatus, emulation)
    }

    private fun detectStandardMode(
        port: PrinterPort,
        timeoutInMillis: Int
    ): Pair<PrinterStatus, StarPrinterEmulation> {
        // Nothing is written here; it parses the next reply the port delivers and derives the
        // emulation from the parsed model.
        val parser = EscPosParser()
        try {
            ResponseReader.readResponse(port, parser, timeoutInMillis)
        } catch (e: StarIO10BadResponseException) {
            return Pair(PrinterStatus(StarPrinterModel.Unknown), StarPrinterEmulation.Unknown)
        }
        val printerStatus = parser.printerStatus
        return Pair(printerStatus, printerStatus.model.toEmulation())
    }

    private fun isStarProtocol(port: PrinterPort, timeoutInMillis: Int): Boolean {
        val stopwatch = Stopwatch().apply { startIfNotStarted() }
        val remainingTime = { timeoutInMillis - stopwatch.elapsedMillis().toInt() }
        // parser matches a whole reply, prefixParser a reply prefix once one whole match is seen,
        // coreAuxParser a flag-byte reply that marks a non-Star printer.
        port.clear()
        val parser = FullResponseParser()
        val prefixParser = PrefixParser()
        val coreAuxParser = ByteFlagParser()

        // Two identical probes then a status request; two whole matches, or two prefixes after the
        // first match, count as Star.
        val command = mutableListOf<Byte>().apply {
            addAll(PrinterSetupCommands.probeCommand().toList())
            addAll(PrinterSetupCommands.probeCommand().toList())
            addAll(PrinterInitCommands.statusRequest().toList())
        }
        port.write(command, remainingTime())

        var successfulMatches = 0
        var prefixes = 0
        val response = mutableListOf<Byte>()
        loop@ while (true) {
            val bytes = port.read(1, remainingTime())
            // After one whole match, bytes the prefix parser accepts are counted instead of being
            // added to response, and a second prefix ends the loop as Star.
            if (successfulMatches >= 1 &&
                prefixParser.parse(bytes, bytes.size).state == r_2.Success
            ) {
                prefixes++
                if (prefixes == 2) {
                    break@loop
                } else {
                    continue@loop
                }
            }

            response.addAll(bytes.toList())
            // Success counts a match and restarts the buffer, Incomplete keeps reading, and any
            // other state discards the buffer and tests the byte alone.
            val responseResult = parser.parse(response, response.size)
            when (responseResult.state) {
                r_2.Success -> {
                    successfulMatches++
                    if (successfulMatches == 2) {
                        break@loop
                    }
                    response.clear()
                }
                r_2.Incomplete -> {}
                else -> {
                    response.clear()
                    // A byte the flag parser accepts, or an unencoded numbered command byte, shows
                    // a non-Star reply and returns false.
                    if (coreAuxParser.parse(bytes, bytes.size).state == r_2.Success) {
                        return false
                    }

                    if (NumberedCommandParser.isUnencodedNumberedCommand(bytes[0])) {
                        return false
                    }

                    // The timeout is only checked after a reply that could not be parsed.
                    if (remainingTime() < 0) {
                        val exception = StarIO10CommunicationException(StarIO10ErrorMessage.RequestTimedOut.c())
                        LogUtil.e(LogUtil.describe(exception))
                        throw exception
                    }
                }
            }
        }
        return true
    }
}
