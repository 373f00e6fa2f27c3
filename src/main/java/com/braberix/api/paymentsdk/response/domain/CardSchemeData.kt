/*
 * Wraps card scheme data, and the private constructor makes create the only way in, which returns
 * null for null or blank input.
 */
package com.braberix.api.paymentsdk.response.domain

@JvmInline
value class CardSchemeData private constructor(private val value: String) {
    fun string(): String = value

    companion object {
        fun create(value: String?): CardSchemeData? {
            return when {
                value.isNullOrBlank() -> null
                else -> CardSchemeData(value)
            }
        }
    }
}
