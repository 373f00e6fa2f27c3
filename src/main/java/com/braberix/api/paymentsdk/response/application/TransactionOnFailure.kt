/*
 * Handles a request that failed without a host answer, such as a network error.
 */
package com.braberix.api.paymentsdk.response.application

interface TransactionOnFailure {
    fun execute(t: Throwable)
}
