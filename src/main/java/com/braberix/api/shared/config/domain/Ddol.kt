/*
 * Wraps a non-blank, even-length string and can emit it prefixed with its byte count.
 */
package com.braberix.api.shared.config.domain

import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

@Serializable
@JvmInline
value class Ddol private constructor(val value: String) {
    // Prefixes the value with its length in bytes as two uppercase hex digits
    fun valueWithHexLength() = String.format("%02X", value.length / 2)
        .uppercase()
        .plus(value)

    companion object {
        fun create(value: String?): Ddol? {
            return if (value == null) null else {
                // A null, blank or odd-length input gives null, so a Ddol always holds whole
                // two-character bytes, e.g. six characters give prefix 03.
                if (value.isBlank() || value.length % 2 != 0) null else Ddol(value)
            }
        }
    }
}
