/*
 * How many times a stored-and-forwarded transaction has been sent without success.
 */
package com.braberix.api.paymentsdk.eventhandling.saftransactions.domain

@JvmInline
value class SafTransactionRetries(private val value: Int) {
    fun value(): Int = value
}
