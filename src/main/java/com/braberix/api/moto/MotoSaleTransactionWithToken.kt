/*
 * Runs a MoTo sale from an already stored card token without any dialog. getMotoRequest accepts
 * only token payment data, fills the operation's shared fields, sets cardToken, and copies a
 * transaction reference only when the options are InternalMoToOptions. sendOperation then posts
 * the request to the api's sale call.
 */
package com.braberix.api.moto

import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.MoToPaymentData
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.networking.ecommapi.EcommApiClientInterface
import com.braberix.api.shared.networking.ecommapi.request.MoToRequestFactory
import com.braberix.api.shared.networking.ecommapi.request.MoToSaleRequest
import com.braberix.api.shared.operations.MoToSaleOperation
import com.braberix.api.shared.options.InternalMoToOptions

class MotoSaleTransactionWithToken(
    private val eventHandler: EventHandler,
    private val operation: MoToSaleOperation,
    private val api: EcommApiClientInterface
) : MotoTransactionWithToken<MoToSaleRequest, MoToSaleOperation>(
    operation,
    eventHandler
) {

    override val transactionType: TransactionType
        get() = TransactionType.MOTO_SALE

    override fun getMotoRequest(
        payment: MoToPaymentData.Token,
        operation: MoToSaleOperation
    ): MoToSaleRequest = MoToSaleRequest().apply {
        MoToRequestFactory.prepare(this, operation)
        // Only the token is set here; unlike the dialog sale, no CVC or card fields are filled.
        cardToken = payment.cardToken
        (operation.options as? InternalMoToOptions)?.let { transactionReference = it.transactionReference }
    }

    override fun sendOperation(request: MoToSaleRequest) = this.api.sale(request)
}
