/*
 * Replaces InstancesManager.transactionData with a fresh keeper built from the event's operation.
 * Listeners that read transactionData through InstancesManager, such as the start and restart
 * listeners, use this new object from then on, not the previous one.
 */
package com.braberix.api.paymentsdk.eventhandling.transactioninitialization.application

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.TransactionDataFactory
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.transactioninitialization.domain.TransactionInitializationEvent

class TransactionDataInitializerListenerAsync: AsyncEventListener<TransactionInitializationEvent.InitializeTransactionDataEvent> {
    override suspend fun execute(eventPayload: TransactionInitializationEvent.InitializeTransactionDataEvent){
        InstancesManager.transactionData = TransactionDataFactory.initializeTransactionDataKeeper(eventPayload.operation)
    }
}
