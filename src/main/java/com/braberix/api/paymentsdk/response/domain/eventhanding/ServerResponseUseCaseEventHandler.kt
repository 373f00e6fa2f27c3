/*
 * Registers listeners for the two ResponseUseCaseEvent objects on the AsyncEventHandler.
 * Duplicated transactions get a new DuplicatedTransactionAsyncEvent, and configuration updates get
 * an UpdateConfigAsyncEvent.
 */
package com.braberix.api.paymentsdk.response.domain.eventhanding

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.eventhandling.AsyncEvent
import com.braberix.api.paymentsdk.eventhandling.AsyncEventHandler
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.application.DuplicatedTransactionAsyncEvent
import com.braberix.api.paymentsdk.eventhandling.request.application.UpdateConfigAsyncEvent
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.TerminalType
import com.pax.dal.IPed

internal fun AsyncEventHandler.serverResponseUseCaseEvents(
    transactionDataSupplier: () -> TransactionData,
    iPedSupplier: () -> IPed,
    device: TerminalType,
) {

    val duplicatedTransactionEvent = DuplicatedTransactionAsyncEvent()
    // As elsewhere, the cast is unchecked, so the listener's event type is not verified at
    // runtime.
    this[ResponseUseCaseEvent.DuplicatedTransaction::class] =
        duplicatedTransactionEvent as AsyncEventListener<AsyncEvent>

    // The card reading scope is read from the EMV bridge when this function runs. InstancesManager
    // must therefore already hold that bridge before registration happens.
    val updateConfigEvent =
        UpdateConfigAsyncEvent(InstancesManager.emvBridge.cardReadingScope)
    this[ResponseUseCaseEvent.UpdateConfig::class] = updateConfigEvent as AsyncEventListener<AsyncEvent>

}
