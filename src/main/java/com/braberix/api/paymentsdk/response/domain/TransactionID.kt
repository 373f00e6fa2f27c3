/*
 * Wraps a transaction identifier string in a value class, with no validation.
 */
package com.braberix.api.paymentsdk.response.domain

@JvmInline
value class TransactionID(val value: String)
