/*
 * Holds a mutable byte array, empty by default, and compares instances by the array's contents.
 */
package com.braberix.api.domain

data class SharedSecretRandomNumber(
    var value: ByteArray = ByteArray(0)
) {
    // Compare array contents, not array references
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as SharedSecretRandomNumber
        return value.contentEquals(other.value)
    }

    /**
     * The hash comes from the contents, so it stays consistent with the content-based equals
     * above.
     */
    override fun hashCode(): Int = value.contentHashCode()
}
