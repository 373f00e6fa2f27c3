/*
 * Handles a failed transaction status lookup.
 */
package com.braberix.api.paymentsdk.response.domain

interface TransactionStatusServiceError {
    fun handle(exception: Exception)
}
