/*
 * Small helpers: an unchecked list-to-array cast and a split of a byte into its bits.
 */
package com.braberix.api.shared

import java.math.BigDecimal
import kotlin.experimental.and

public inline fun <reified T> toArray(list: List<*>): Array<T?> = (list as List<T?>).toTypedArray()

/**
 * Bits of the byte, least significant first
 */
fun Byte.toBitList(): List<Boolean> {
    val bitList = mutableListOf<Boolean>()
    for (bitPosition in 0..7) {
        // For position 7 the mask 128 narrows to byte -128, which is still bit pattern 0x80; byte
        // 5 therefore yields true, false, true, then five false.
        val bitMask = BigDecimal(2).pow(bitPosition)
            .toByte()
        val andResult = (bitMask and this).toByte()
        bitList.add(andResult != 0.toByte())
    }
    return bitList
}
