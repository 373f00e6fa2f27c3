/*
 * Converts signed values to a narrower unsigned type only when they fit, and returns null
 * otherwise; for example, Short 256 gives null.
 */
package introspection

import java.math.BigInteger

private val ULONG_MAX = BigInteger(ULong.MAX_VALUE.toString())

fun Short.toUByteOrNull(): UByte? = if (this in 0..UByte.MAX_VALUE.toInt()) toUByte() else null
fun Int.toUShortOrNull(): UShort? = if (this in 0..UShort.MAX_VALUE.toInt()) toUShort() else null
fun Long.toUIntOrNull(): UInt? = if (this in 0..UInt.MAX_VALUE.toLong()) toUInt() else null
/**
 * toLong wraps values above Long.MAX_VALUE to negative numbers, and toULong restores the original
 * bits.
 */
fun BigInteger.asULong(): ULong? = if (this >= BigInteger.ZERO && this <= ULONG_MAX) toLong().toULong() else null
