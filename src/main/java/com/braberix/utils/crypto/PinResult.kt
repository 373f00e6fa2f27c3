/*
 * Represents a PIN entry outcome: either the PIN bytes or an integer error code.
 */
package com.braberix.utils.crypto

sealed class PinResult {
    data class PinSuccess(var pin: ByteArray) : PinResult() {
        /**
         * Arrays compare by reference by default, so PIN equality compares byte content instead.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as PinSuccess

            if (!pin.contentEquals(other.pin)) return false

            return true
        }

        override fun hashCode(): Int {
            // This matches equals, so equal PIN contents give equal hashes.
            return pin.contentHashCode()
        }
    }


    data class PinFailed(var error: Int): PinResult()
}
