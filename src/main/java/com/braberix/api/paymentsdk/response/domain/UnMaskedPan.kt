/*
 * Wraps a PAN string that can be read only through string().
 */
package com.braberix.api.paymentsdk.response.domain

@JvmInline
value class UnMaskedPan(private val value: String) {

    fun string(): String = value

    companion object {
        fun create(value: String?): UnMaskedPan {
            // Throws IllegalArgumentException for null, empty or blank input.
            require(!value.isNullOrBlank())
            return UnMaskedPan(value)
        }
    }
}
