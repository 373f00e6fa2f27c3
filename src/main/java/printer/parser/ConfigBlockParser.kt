/*
 * Decodes four status bytes, one per entry of blockTypes, into a StarPrinterStatus. parse checks
 * each byte with isValid, and applyBlock copies chosen bits into accumulator, which persists
 * across parse calls. getAccumulator reads the result afterwards.
 */
package printer.parser

import android.util.Range
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.command.h
import com.starmicronics.stario10.commandparser.r_2
import app.commands.CutCommands
import logging.LogUtil
import app.printer2.StarPrinterStatus
import app.printer6.ByteFlag

internal class ConfigBlockParser : CommandParser {
    companion object {
        /**
         * Byte i of the reply is decoded as blockTypes[i], and getSignature appends one sequence
         * per entry in this same order.
         */
        val blockTypes  = listOf(
            h.a.b.N1,
            h.a.b.N2,
            h.a.b.N3,
            h.a.b.N4
        )

        /**
         * A byte passes only with bit 0 clear, bit 4 set and bit 7 clear. For example, 0x10 and
         * 0x1C pass, while 0x11 and 0x90 fail.
         */
        fun isValid(
            status1: Byte
        ): Boolean {
            return !ByteFlag(status1).isSet(ByteFlag.bit0()) &&
                ByteFlag(status1).isSet(ByteFlag.bit4()) &&
                !ByteFlag(status1).isSet(ByteFlag.bit7())
        }
    }

    /**
     * Created on the first applied byte and then reused, so later parse calls update the same
     * object.
     */
    private var accumulator: StarPrinterStatus? = null

    override fun getSignature(): List<Byte> {
        return ArrayList<Byte>().also {
            it.addAll(CutCommands.build().toList())

            blockTypes.forEach { blockType ->
                it.addAll(h.a.a.b(blockType).toList())
            }
        }
    }

    override fun parse(data: List<Byte>, dataLength: Int): ParseResult {
        if (dataLength == 0) {
            return ParseResult(r_2.Incomplete)
        }

        // With dataLength 2, blocks 0 and 1 are applied before Incomplete is returned at index 2.
        // Bytes already applied stay in accumulator, even when a later byte fails isValid.
        blockTypes.forEachIndexed { index, blockType ->
            if (dataLength - 1 < index) {
                return ParseResult(r_2.Incomplete)
            }
            if (!isValid(data[index])) {
                return ParseResult(r_2.Failure)
            }

            accumulator = applyBlock(
                status      = accumulator ?: StarPrinterStatus(),
                statusNumber= blockType,
                status1     = data[index]
            )
        }

        return ParseResult(
            r_2.Success,
            Range(0, blockTypes.size)
        )
    }

    /**
     * Mutates and returns the same status through apply. A type not listed returns it unchanged.
     */
    fun applyBlock(
        status      : StarPrinterStatus,
        statusNumber: h.a.b,
        status1     : Byte
    ): StarPrinterStatus {
        return when (statusNumber) {
            h.a.b.N1 -> {
                status.apply {
                    this.drawerOpenCloseSignal  = ByteFlag(status1).isSet(ByteFlag.bit2())

                    this.hasError = ByteFlag(status1).isSet(ByteFlag.bit3())
                }
            }

            h.a.b.N2 -> {
                status.apply {
                    this.coverOpen = ByteFlag(status1).isSet(ByteFlag.bit2())

                    settings.cutPaper = ByteFlag(status1).isSet(ByteFlag.bit6())
                }
            }

            // Applied after the N2 case, so bit 5 here overwrites the cutPaper value set from bit
            // 6 of the previous byte.
            h.a.b.N3 -> {
                status.apply {
                    settings.partialCut = ByteFlag(status1).isSet(ByteFlag.bit2())
                    settings.blackMark  = ByteFlag(status1).isSet(ByteFlag.bit3())
                    settings.cutPaper   = ByteFlag(status1).isSet(ByteFlag.bit5())
                }
            }

            h.a.b.N4 -> {
                status.apply {
                    paperNearEmpty  = ByteFlag(status1).isSet(ByteFlag.bit3())
                    paperEmpty      = ByteFlag(status1).isSet(ByteFlag.bit6())
                }
            }

            else -> status
        }
    }

    /**
     * Throws StarIO10UnknownException after logging it if no byte has been applied yet.
     */
    fun getAccumulator(): StarPrinterStatus {
        return accumulator ?: run {
            val exception = StarIO10UnknownException(StarIO10ErrorMessage.a.a())
            LogUtil.e(LogUtil.describe(exception))
            throw exception
        }
    }
}
