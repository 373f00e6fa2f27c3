/*
 * Starts an EMV transaction: it shows the progress dialog, then queues four initialization events
 * on the shared async handler in a fixed order.
 */
package com.braberix.api.paymentsdk

import com.braberix.api.paymentsdk.emv.EmvBridge
import com.braberix.api.paymentsdk.eventhandling.transactioninitialization.domain.TransactionInitializationEvent
import com.braberix.api.paymentsdk.utils.Utils
import com.braberix.api.shared.operations.BaseOperation

fun EmvBridge.start(operation: BaseOperation) {
    Utils.showProgressDialog()
    // Buttons are disabled first; then transaction data is built from the operation, transaction
    // events are subscribed to, and initialization is triggered.
    InstancesManager.asyncEventHandler.handleEvent(
        TransactionInitializationEvent.DisableUserInteractionsButtons
    )
    InstancesManager.asyncEventHandler.handleEvent(
        TransactionInitializationEvent.InitializeTransactionDataEvent(operation)
    )
    InstancesManager.asyncEventHandler.handleEvent(
        TransactionInitializationEvent.SubscribeToTransactionEventsEvent
    )
    InstancesManager.asyncEventHandler.handleEvent(
        TransactionInitializationEvent.InitializeTransactionEvent
    )
}
