/*
 * Wraps an approval code string, and create returns null instead of a wrapper for null, empty or
 * whitespace-only input.
 */
package com.braberix.api.paymentsdk.response.domain

@JvmInline
value class ApprovalCode(private val value: String) {
    fun string(): String = value

    companion object {
        fun create(value: String?): ApprovalCode? {
            return when {
                value.isNullOrBlank() -> null
                else -> ApprovalCode(value)
            }
        }
    }
}
