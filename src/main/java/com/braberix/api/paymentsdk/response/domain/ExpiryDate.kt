/*
 * Wraps a card expiry date string, and its only factory returns null for null or blank input.
 */
package com.braberix.api.paymentsdk.response.domain

@JvmInline
value class ExpiryDate private constructor(private val value: String) {
    fun string(): String = value

    companion object {
        fun create(value: String?): ExpiryDate? {
            return when {
                value.isNullOrBlank() -> null
                else -> ExpiryDate(value)
            }
        }
    }
}
