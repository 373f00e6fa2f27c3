/*
 * Handles the DisableUserInteractionsButtons event by telling the shared user-interaction buttons
 * object held in InstancesManager to disable itself. The event payload is not read.
 */
package com.braberix.api.paymentsdk.eventhandling.transactioninitialization.application

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.transactioninitialization.domain.TransactionInitializationEvent

class DisableUserInteractionsButtonsListenerAsync: AsyncEventListener<TransactionInitializationEvent.DisableUserInteractionsButtons> {
    override suspend fun execute(eventPayload: TransactionInitializationEvent.DisableUserInteractionsButtons){
        InstancesManager.userInteractionsButtons.disableUserInteractionsButtons()
    }
}
