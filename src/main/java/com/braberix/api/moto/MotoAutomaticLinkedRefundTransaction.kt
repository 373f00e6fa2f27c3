/*
 * Sends a linked MoTo refund without any card entry: start builds a MoToRefundRequest from an
 * operation carrying amount, currency and transaction id. It then reports the WaitingHostSend
 * status to the event handler and calls the api's refund endpoint.
 */
package com.braberix.api.moto

import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.networking.ecommapi.EcommApiClientInterface
import com.braberix.api.shared.networking.ecommapi.request.MoToRefundRequest
import com.braberix.api.shared.networking.ecommapi.request.MoToRequestFactory
import com.braberix.api.shared.operations.OperationWithAmountCurrencyAndTransactionId

class MotoAutomaticLinkedRefundTransaction(
    eventHandler: EventHandler,
    private val operation: OperationWithAmountCurrencyAndTransactionId,
    private val api: EcommApiClientInterface,
) : MotoTransaction(eventHandler) {

    override fun start() {
        val request = MoToRefundRequest()
        MoToRequestFactory.prepare(request, operation)
        sendWaitingHostStatusInfo()
        api.refund(request)
    }
}
