/*
 * Defines the closed set of events that drive SDK and transaction start-up, each bound to its own
 * listener at registration. Because the class is sealed, a `when` over these events can be
 * exhaustive. Steps that need no data are data objects, InitializeSDK carries callbacks and
 * settings, and InitializeTransactionDataEvent carries the operation to run.
 */
package com.braberix.api.paymentsdk.eventhandling.transactioninitialization.domain

import com.braberix.api.paymentsdk.eventhandling.AsyncEvent
import com.braberix.api.shared.TransactionProcessingMode
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.shared.operations.BaseOperation

sealed class TransactionInitializationEvent : AsyncEvent {
    /**
     * The two callbacks report the outcome of SDK initialisation, and the failure callback
     * receives an optional I18nStrings value.
     */
    data class InitializeSDK(
        val successfulInitialization: () -> Unit,
        val failedInitialization: (I18nStrings) -> Unit,
        val showUIComponents: Boolean,
        val receiptsAsURLs: Boolean,
        val sharedSecret: String,
        val mode: TransactionProcessingMode,
    ) : TransactionInitializationEvent()
    data class InitializeTransactionDataEvent(val operation: BaseOperation) : TransactionInitializationEvent()
    data object StartTransactionEvent : TransactionInitializationEvent()
    data object RestartTransactionEvent : TransactionInitializationEvent()
    data object InitializeTransactionEvent : TransactionInitializationEvent()
    data object DisableUserInteractionsButtons : TransactionInitializationEvent()
    data object SubscribeToTransactionEventsEvent : TransactionInitializationEvent()
}
