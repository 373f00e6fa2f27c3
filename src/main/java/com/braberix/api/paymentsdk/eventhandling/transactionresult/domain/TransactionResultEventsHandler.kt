/*
 * Registers the transaction-result listeners on an AsyncEventHandler, keyed by event class, so
 * each TransactionResultEvents subtype is routed to its own listener instance.
 */
package com.braberix.api.paymentsdk.eventhandling.transactionresult.domain

import com.braberix.api.paymentsdk.eventhandling.AsyncEventHandler
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.transactionresult.application.MessageTypeTransactionResultGenerator
import com.braberix.api.paymentsdk.eventhandling.transactionresult.application.TransactionFinishedAsyncEventListener

internal fun AsyncEventHandler.transactionResultEvents() {
    this[TransactionResultEvents.TransactionFinished::class] =
        TransactionFinishedAsyncEventListener()
    this[TransactionResultEvents.GenerateTransactionResultFromMessageType::class] =
        MessageTypeTransactionResultGenerator()
}
