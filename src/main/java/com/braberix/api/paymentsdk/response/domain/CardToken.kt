/*
 * Wraps a card token, and create throws IllegalArgumentException for null, empty or
 * whitespace-only input.
 */
package com.braberix.api.paymentsdk.response.domain

@JvmInline
value class CardToken(private val value: String) {
    fun string(): String = value

    companion object {
        fun create(value: String?): CardToken {
            require(!value.isNullOrBlank())
            return CardToken(value)
        }
    }
}
