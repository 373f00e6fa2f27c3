/*
 * Suspending sender of a transaction ACK, reporting its outcome as a Result of Unit.
 */
package com.braberix.api.cloud.domain

import com.braberix.api.shared.Result

interface TransactionAckSender {
    suspend fun sendTransactionACK(): Result<Unit>
}
