/*
 * Rejects any string whose length is not exactly 8 when it is constructed, so every Bin in use has
 * passed that check.
 */
package com.braberix.api.paymentsdk.eventhandling.binlist.domain

/**
 * A card BIN, held as an eight-character String in an inline value class.
 */
@JvmInline
value class Bin(val value: String) {
    init {
        if (value.length != 8) {
            throw IllegalArgumentException("Bin must be 8 characters long")
        }
    }
}
