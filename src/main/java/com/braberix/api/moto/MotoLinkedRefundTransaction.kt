/*
 * Runs a MoTo refund linked to an earlier transaction: start fills a MoToRefundRequest from the
 * MoToLinkedRefundOperation through MoToRequestFactory. It then emits the WaitingHostSend status
 * and passes the request to the api's refund call.
 */
package com.braberix.api.moto

import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.networking.ecommapi.EcommApiClientInterface
import com.braberix.api.shared.networking.ecommapi.request.MoToRefundRequest
import com.braberix.api.shared.networking.ecommapi.request.MoToRequestFactory
import com.braberix.api.shared.operations.MoToLinkedRefundOperation

class MotoLinkedRefundTransaction(
    eventHandler: EventHandler,
    private val operation: MoToLinkedRefundOperation,
    private val api: EcommApiClientInterface,
) : MotoTransaction(eventHandler) {

    override fun start() {
        val request = MoToRefundRequest()
        MoToRequestFactory.prepare(request, operation)
        sendWaitingHostStatusInfo()
        api.refund(request)
    }
}
