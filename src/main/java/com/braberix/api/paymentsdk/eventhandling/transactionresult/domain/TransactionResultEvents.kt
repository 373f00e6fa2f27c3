/*
 * Defines the two asynchronous transaction-result events: one carries a finished
 * TransactionResult, and the other asks for a result to be built from a MessageType.
 */
package com.braberix.api.paymentsdk.eventhandling.transactionresult.domain

import com.braberix.api.paymentsdk.eventhandling.AsyncEvent
import com.braberix.api.shared.MessageType
import com.braberix.api.shared.TransactionResult

sealed class TransactionResultEvents: AsyncEvent {
    class TransactionFinished(val result: TransactionResult): TransactionResultEvents()
    data class GenerateTransactionResultFromMessageType(val messageType: MessageType): TransactionResultEvents()
}
