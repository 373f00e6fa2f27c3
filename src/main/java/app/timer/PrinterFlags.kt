/*
 * Wraps an int, built directly or from a byte via toUnsignedInt, as a set of bit flags with
 * equality and hashing by bits. The companion holds one flag for each of the eight bits of a byte,
 * and toString prints binary without leading zeros.
 */
package app.timer

import util.toUnsignedInt

class PrinterFlags(val bits: Int) {
    constructor(byte: Byte) : this(byte.toUnsignedInt())

    /**
     * True when every bit of the argument is set; for example, bits 0b0101 contain BIT_1 and BIT_4
     * but not BIT_2.
     */
    infix fun contains(flags: PrinterFlags): Boolean = this intersect flags == flags
    infix fun intersect(flags: PrinterFlags): PrinterFlags = PrinterFlags(bits and flags.bits)

    override fun equals(other: Any?): Boolean =
        this === other || other is PrinterFlags && bits == other.bits

    override fun hashCode(): Int = bits

    override fun toString(): String =
        "${this::class.java.simpleName}(bits=0b${
            bits
                .toString(2)
        })"

    companion object {
        val BIT_1 = PrinterFlags(1.shl(0))
        val BIT_2 = PrinterFlags(1.shl(1))
        val BIT_4 = PrinterFlags(1.shl(2))
        val BIT_8 = PrinterFlags(1.shl(3))
        val BIT_16 = PrinterFlags(1.shl(4))
        val BIT_32 = PrinterFlags(1.shl(5))
        val BIT_64 = PrinterFlags(1.shl(6))
        val BIT_128 = PrinterFlags(1.shl(7))
    }
}
