/*
 * Runs one request/response exchange with a printer port. transact writes the parser's signature
 * bytes, then polls the port every 10 ms and hands what it reads to the parser until one of three
 * things happens: the parser reports r_2.Success or r_2.Failure, the timeout passes, or the port
 * stops reporting data as available. The helpers choose by runtime type, RawPort or PrinterPort2,
 * so one loop serves both. Any other target reads as empty and unavailable, and writes to it do
 * nothing.
 */
package app.printer6

import android.util.Range
import com.starmicronics.stario10.StarIO10BadResponseException
import com.starmicronics.stario10.StarIO10CommunicationException
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.commandparser.r_2
import logging.LogUtil
import printer.parser.CommandParser
import app.port.PrinterPort2
import app.star.port.RawPort

class CommandIo {
    companion object {
        fun transactWithStreamPort(port: PrinterPort2, parser: CommandParser, timeoutMs: Int) {
            transact(port, parser, timeoutMs)
        }
        fun transactWithReadablePort(port: RawPort, parser: CommandParser, timeoutMs: Int) {
            transact(port, parser, timeoutMs)
        }
        /**
         * Throws StarIO10BadResponseException on r_2.Failure, RequestTimedOut once elapsed time
         * exceeds timeoutMs, and OpenFailed if isAvailable turns false before any result arrives.
         */
        fun transact(target: Any, parser: CommandParser, timeoutMs: Int) {
            var stopwatch = Stopwatch()
            stopwatch.startIfIdle()
            // The write gets whatever budget is left on the stopwatch, which was started just
            // above, so that is close to the full timeoutMs.
            writeBytes(target, parser.signature, timeoutMs - stopwatch.elapsedMillis().toInt())

            while (isAvailable(target)) {
                val data = readBytes(target, 65535)
                if (data.isNotEmpty()) {
                    // Any other state means the response is still incomplete, so the loop sleeps
                    // and reads again.
                    val result = parser.parse(data, data.count())
                    if (result.state == r_2.Success) {
                        // On success the matched range is read from the port, but the returned
                        // bytes are not used here.
                        readRange(target, result.range)
                        return
                    } else if (result.state == r_2.Failure) {
                        val e = StarIO10BadResponseException(StarIO10ErrorMessage.BadResponseFromDevice.c())
                        LogUtil.d(LogUtil.describe(e))
                        throw e
                    }
                }

                if (stopwatch.elapsedMillis() > timeoutMs) {
                    val e = StarIO10CommunicationException(StarIO10ErrorMessage.RequestTimedOut.c())
                    LogUtil.d(LogUtil.describe(e))
                    throw e
                }

                // The pause keeps the poll from spinning between reads.
                Thread.sleep(10)
            }

            val e = StarIO10CommunicationException(StarIO10ErrorMessage.OpenFailed.c())
            LogUtil.d(LogUtil.describe(e))
            throw e
        }
        fun readRange(target: Any, range: Range<Int>): List<Byte> {
            var result:List<Byte> = listOf<Byte>()
            when (target) {
                is RawPort -> {
                    result = target.readRange(range)
                }
                is PrinterPort2 -> {
                    result = target.readRange(range)
                }
            }
            return result
        }
        fun readBytes(target: Any, length: Int): List<Byte> {
            var result:List<Byte> = listOf<Byte>()
            when (target) {
                is RawPort -> {
                    result = target.readBytes(length)
                }
                is PrinterPort2 -> {
                    result = target.readBytes(length)
                }
            }
            return result
        }
        fun isAvailable(target: Any): Boolean {
            var result:Boolean = false
            when (target) {
                is RawPort -> {
                    result = target.isAvailable()
                }
                is PrinterPort2 -> {
                    result = target.isAvailable()
                }
            }
            return result
        }
        fun writeBytes(target: Any, data: List<Byte>, timeoutMs: Int) {
            when (target) {
                is RawPort -> {
                    target.writeBytes(data, timeoutMs)
                }
                is PrinterPort2 -> {
                    target.writeBytes(data, timeoutMs)
                }
            }
        }
    }
}
