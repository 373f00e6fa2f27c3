/*
 * Holds constants for key lengths, KSN sizes, check-value length and masks used by the crypto
 * utilities.
 */
package com.braberix.utils.crypto

/**
 * The class is never instantiated; only its companion constants are used.
 */
class CryptoParameters private constructor() {
    init {
        // Throwing here stops reflective instantiation as well.
        throw IllegalStateException("Utility class")
    }

    companion object {
        const val IPEK_CALCULATION_192_BITS_KEY_LENGTH_MASK =
            "C0C0C0C000000000C0C0C0C000000000C0C0C0C000000000"
        const val IPEK_CALCULATION_128_BITS_KEY_LENGTH_MASK =
            "C0C0C0C000000000C0C0C0C000000000"

        const val KEY_16_BYTES_LENGTH = 16
        const val KEY_24_BYTES_LENGTH = 24
        const val DES_KEY_LENGTH = 8
        const val DES_KEY_COMPONENTS = 2
        const val KSN_LENGTH_WITHOUT_COUNTER = 8
        const val KSN_LENGTH = 10
        const val KVC_LENGTH = 6
        /**
         * ComputeKVC uses this as a modulus, so accepted key sizes must be multiples of 8 bytes.
         */
        const val BITS_ON_1BYTE = 8
        const val COUNTER_KVC_BITS_LENGTH = 21
        const val BITS_KVC_POSITION_TO_REMOVE = 59
    }
}
