/*
 * Sends a chip-card linked refund to the backend and sets up the handler for its reply. On each
 * event it reads the current transaction data and PED from the suppliers and builds a new
 * DaggerResponseComponent graph from them. Its chip response factory then makes the listener, and
 * the event body goes out on the linkedRefund call with that listener attached.
 */
package com.braberix.api.paymentsdk.eventhandling.request.infrastructure.linkedrefund

import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.RequestProcessingEvents
import com.braberix.api.paymentsdk.response.infrastructure.di.DaggerResponseComponent
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.TerminalType
import com.braberix.api.shared.networking.crapi.CrApiInterface
import com.pax.dal.IPed

/**
 * Both suppliers are called on every execute, so each event uses the transaction data and PED
 * current at that moment.
 */
internal class ChipLinkedRefundRequestViscusProcessing constructor(
        private val crApiInterface: CrApiInterface,
        private val transactionDataSupplier: () -> TransactionData,
        private val iPedSupplier: () -> IPed,
        private val terminalType: TerminalType
) : AsyncEventListener<RequestProcessingEvents.LinkedRefund> {

    override suspend fun execute(eventPayload: RequestProcessingEvents.LinkedRefund) {
        val transactionData = transactionDataSupplier.invoke()

        // Card details, amount and AID must be non-null. Otherwise !! throws NullPointerException
        // before any request is sent.
        val components = DaggerResponseComponent.factory()
                .create(transactionData, iPedSupplier.invoke(), terminalType)
                .generateChipResponseFactory()
                .create(transactionData.cardDetails!!, transactionData.amount!!.value(), transactionData.amount!!.currency(), transactionData.cardDetails!!.aid!!)
                .generateChipLinkedRefundResponseRetrofitListener()

        // enqueue returns at once, so execute ends before the reply arrives, and only the listener
        // sees the outcome.
        crApiInterface.linkedRefund(eventPayload.body).enqueue(components)
    }
}
