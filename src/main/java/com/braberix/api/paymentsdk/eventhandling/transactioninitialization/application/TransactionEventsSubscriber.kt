/*
 * Subscribes the shared async event handler to four groups of events: card reading, transaction
 * requests, server responses and transaction results. The transaction and server-response groups
 * get suppliers, not values. This lets them read InstancesManager.transactionData and resolve the
 * internal PED each time they need them, so later replacement of transactionData is seen. The
 * device identifier, by contrast, is fetched once here.
 */
package com.braberix.api.paymentsdk.eventhandling.transactioninitialization.application

import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.cardreading.domain.cardReadingEvents
import com.braberix.api.paymentsdk.eventhandling.request.domain.transactionEvents
import com.braberix.api.paymentsdk.eventhandling.transactioninitialization.domain.TransactionInitializationEvent
import com.braberix.api.paymentsdk.eventhandling.transactionresult.domain.transactionResultEvents
import com.braberix.api.paymentsdk.response.domain.eventhanding.serverResponseUseCaseEvents
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.AndroidDeviceIdentifier
import com.pax.dal.IPed
import com.pax.dal.entity.EPedType
import com.pax.neptunelite.api.NeptuneLiteUser

class TransactionEventsSubscriber: AsyncEventListener<TransactionInitializationEvent.SubscribeToTransactionEventsEvent> {

    override suspend fun execute(eventPayload: TransactionInitializationEvent.SubscribeToTransactionEventsEvent){
        InstancesManager.asyncEventHandler.cardReadingEvents()
        // The transaction-data lambda matters because TransactionDataInitializerListenerAsync
        // swaps the object; passing the value directly would freeze the one that existed at
        // subscription.
        InstancesManager.asyncEventHandler.transactionEvents(
            { InstancesManager.transactionData },
            { NeptuneLiteUser.getInstance().getDal(ApplicationProvider.getApplicationContext()).getPed(EPedType.INTERNAL) },
            AndroidDeviceIdentifier.getDevice()
        )
        InstancesManager.asyncEventHandler.serverResponseUseCaseEvents(
            { InstancesManager.transactionData },
            { NeptuneLiteUser.getInstance().getDal(ApplicationProvider.getApplicationContext()).getPed(EPedType.INTERNAL) },
            AndroidDeviceIdentifier.getDevice()
        )
        // Result events are registered last, after the card-reading, request and server-response
        // groups.
        InstancesManager.asyncEventHandler.transactionResultEvents()
    }
}
