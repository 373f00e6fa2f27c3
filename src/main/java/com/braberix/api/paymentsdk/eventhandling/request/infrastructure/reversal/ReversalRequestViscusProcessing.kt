/*
 * Sends a plain reversal to the CR API with a listener built only from the transaction's amount
 * and currency. Each event builds a response component from the supplied transaction data, PED and
 * device type, takes its amount-and-currency factory, and enqueues the event's reversal body with
 * the resulting listener. The class also holds a helper that wraps a microservices client, built
 * from the Android device's details, in a ViscusReversalLostServerResponseRetrieverImpl.
 */
package com.braberix.api.paymentsdk.eventhandling.request.infrastructure.reversal

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.RequestProcessingEvents
import com.braberix.api.paymentsdk.response.infrastructure.di.DaggerResponseComponent
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.Logger
import com.braberix.api.shared.TerminalType
import com.braberix.api.shared.Util
import com.braberix.api.shared.networking.crapi.CrApiInterface
import com.braberix.api.shared.networking.microservices.MicroServicesClientFactory
import com.braberix.api.shared.networking.microservices.MicroservicesInterface
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.ViscusReversalLostServerResponseRetrieverImpl
import com.pax.dal.IPed

class ReversalRequestViscusProcessing(private val crApiInterface: CrApiInterface,
                                      private val transactionDataSupplier: () -> TransactionData,
                                      private val iPedSupplier: () -> IPed,
                                      private val device: TerminalType
): AsyncEventListener<RequestProcessingEvents.Reversal> {

    /**
     * Builds the client from the device serial number, manufacturer name, model, current time
     * formatted by Util and ssk, then calls b with MicroservicesInterface. A null result throws at
     * the !! before the retriever is created.
     */
    private fun getTransactionStatusInstance(): ViscusReversalLostServerResponseRetrieverImpl {
        val microservicesInterface = MicroServicesClientFactory.generateInstance(
                    InstancesManager.androidDevice.serialNumber,
                    InstancesManager.androidDevice.terminalType.manufacturer().name,
                    InstancesManager.androidDevice.model,
                    Util.getFormattedNowDateMillis(),
                    InstancesManager.androidDevice.ssk,
                    "https://cloud.provider.example/"
                )
                    .create(MicroservicesInterface::class.java)
        Logger.info("Shared secret key: [REDACTED]")
        return ViscusReversalLostServerResponseRetrieverImpl(microservicesInterface!!)
    }


    override suspend fun execute(eventPayload: RequestProcessingEvents.Reversal) {
        val data = transactionDataSupplier.invoke()
        // A null amount throws here, before any request is sent.
        DaggerResponseComponent.factory().create(
            data,
            iPedSupplier.invoke(),
            device
        ).generateAmountAndCurrencyResponseMapperComponentFactory()
            .create(
                data.amount!!.value(),
                data.amount!!.currency()
            )
            .let {
                // Execution returns as soon as the call is enqueued, and the listener handles the
                // reply when it arrives.
                crApiInterface.reversal(eventPayload.body).enqueue(it.generateReversalResponseRetrofitListener())
            }
    }
}
