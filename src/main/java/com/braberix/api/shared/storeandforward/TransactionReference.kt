/*
 * Wraps a transaction reference as an inline value class over a UUID, so the text format is
 * checked when the object is built.
 */
package com.braberix.api.shared.storeandforward

import java.util.UUID

@JvmInline
value class TransactionReference private constructor(private val value: UUID) {

    /**
     * UUID.fromString throws IllegalArgumentException for malformed text, and value() returns the
     * canonical lowercase form.
     */
    constructor(value: String) : this(UUID.fromString(value))

    fun value(): String = value.toString()

    companion object {
        @JvmStatic
        fun fromString(value: String): TransactionReference =
            TransactionReference(UUID.fromString(value))
    }
}
