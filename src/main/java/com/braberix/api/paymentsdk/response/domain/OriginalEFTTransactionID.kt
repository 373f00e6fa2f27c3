/*
 * Wraps the original EFT transaction ID, and create throws IllegalArgumentException for null or
 * blank input.
 */
package com.braberix.api.paymentsdk.response.domain

@JvmInline
value class OriginalEFTTransactionID(private val value: String) {
    fun string(): String = value

    companion object {
        fun create(value: String?): OriginalEFTTransactionID {
            require(!value.isNullOrBlank())
            return OriginalEFTTransactionID(value)
        }
    }
}
