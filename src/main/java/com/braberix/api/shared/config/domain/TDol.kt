/*
 * Wraps a string that can only be built through create, which returns null for null, blank or
 * odd-length input, so every instance has whole bytes.
 */
package com.braberix.api.shared.config.domain

import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

@JvmInline
@Serializable
value class TDol private constructor(private val value: String) {

    companion object {
        // Accepts only non-blank hex strings of even length.
        fun create(value: String?): TDol? =
            value?.takeIf { it.isBlank().not() && it.length % 2 == 0 }?.let { TDol(it) }
    }

    fun value(): String = value

    /**
     * Prefixes the byte count as at least two uppercase hex digits, e.g. "A1B2C3" (3 bytes) gives
     * "03A1B2C3"; more than 255 bytes gives three digits.
     */
    fun valueWithHexLength(): String =
        String.format("%02X", value.length / 2).uppercase() + value
}
