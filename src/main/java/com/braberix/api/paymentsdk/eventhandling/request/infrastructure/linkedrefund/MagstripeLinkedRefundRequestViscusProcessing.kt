/*
 * Sends a magstripe linked refund to the backend and prepares the handler for its reply. Each
 * event takes fresh transaction data and a PED from the suppliers and builds a
 * DaggerResponseComponent graph. Its magstripe component is given card details, amount value and
 * currency, with no AID, and makes the listener that enqueue attaches to linkedRefund.
 */
package com.braberix.api.paymentsdk.eventhandling.request.infrastructure.linkedrefund

import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.RequestProcessingEvents
import com.braberix.api.paymentsdk.response.infrastructure.di.DaggerResponseComponent
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.TerminalType
import com.braberix.api.shared.networking.crapi.CrApiInterface
import com.pax.dal.IPed

internal class MagstripeLinkedRefundRequestViscusProcessing constructor(
        private val crApiInterface: CrApiInterface,
        private val transactionDataSupplier: () -> TransactionData,
        private val iPedSupplier: () -> IPed,
        private val terminalType: TerminalType
) : AsyncEventListener<RequestProcessingEvents.LinkedRefund> {

    override suspend fun execute(eventPayload: RequestProcessingEvents.LinkedRefund) {

        // The supplier is read once here, and the same snapshot feeds both the graph and the
        // factory arguments.
        val transactionData = transactionDataSupplier.invoke()

        // Only cardDetails and amount must be non-null on this path. A missing AID does not stop
        // it, unlike the chip and contactless paths.
        val components = DaggerResponseComponent.factory().create(transactionData, iPedSupplier.invoke(), terminalType)
                .generateMagstripeResponseComponent()
                .create(transactionData.cardDetails!!, transactionData.amount!!.value(), transactionData.amount!!.currency())
                .generateMagstripeLinkedRefundResponseRetrofitListener()

        // enqueue returns at once, and the listener handles the reply.
        crApiInterface.linkedRefund(eventPayload.body).enqueue(components)
    }
}
