/*
 * Restarts a transaction. It cleans the EMV bridge, and sets a restarted status only when
 * TransactionHelper requires one. It then marks the transaction data as restarted and dispatches
 * InitializeTransactionEvent so that initialization runs again.
 */
package com.braberix.api.paymentsdk.eventhandling.transactioninitialization.application

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.emv.TransactionHelper
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.transactioninitialization.domain.TransactionInitializationEvent
import com.braberix.api.shared.Logger
import com.braberix.api.shared.i18n.I18nStrings

class RestartTransactionListenerAsync: AsyncEventListener<TransactionInitializationEvent.RestartTransactionEvent> {
    override suspend fun execute(eventPayload: TransactionInitializationEvent.RestartTransactionEvent){
        Logger.info("Retry Transaction")
        InstancesManager.emvBridge.clean()
        if(TransactionHelper.isRestartTransactionStatusRequired()){
            InstancesManager.transactionStatus.reStartTxn(I18nStrings.TEXT_TRANSACTION_RESTARTED)
        }
        // This is set before the event is dispatched so the next start can see it;
        // StartTransactionListenerAsync.showContactlessLights reads it to light the first
        // contactless LED.
        InstancesManager.transactionData.reStartedTxnFlag = true
        InstancesManager.asyncEventHandler.handleEvent(TransactionInitializationEvent.InitializeTransactionEvent)
    }
}
