/*
 * Wraps a masked card number, and the private constructor makes create the only way in, which
 * returns null for null or blank input.
 */
package com.braberix.api.paymentsdk.response.domain

@JvmInline
value class MaskedCardNumber private constructor(private val value: String) {
    fun string(): String = value

    companion object {
        fun create(value: String?): MaskedCardNumber? {
            return when {
                value.isNullOrBlank() -> null
                else -> MaskedCardNumber(value)
            }
        }
    }
}
