/*
 * Reverses an earlier MoTo transaction identified by its id: start copies the amount, currency,
 * original id, customer reference and origin into a MoToReversalRequest. It then reports
 * WaitingHostSend and calls the api's reversal endpoint.
 */
package com.braberix.api.moto

import com.braberix.api.shared.gatewayFormat
import com.braberix.api.shared.Currency
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Logger
import com.braberix.api.shared.networking.ecommapi.EcommApiClientInterface
import com.braberix.api.shared.networking.ecommapi.request.MoToReversalRequest
import com.braberix.api.shared.options.InternalMoToOptions
import java.math.BigInteger

class MotoReversalTransaction(
    eventHandler: EventHandler,
    private val amount: String?,
    private val currency: String?,
    private val originalTransactionId: String?,
    private val options: InternalMoToOptions,
    private val api: EcommApiClientInterface
) : MotoTransaction(eventHandler) {

    override fun start() {
        Logger.info("MoToTransactionsManager -> Start MoToReversal")
        val request = MoToReversalRequest()
        // A null or blank amount leaves the request amount null. Otherwise the string must parse
        // as an integer, or BigInteger throws NumberFormatException, before gatewayFormat formats
        // it for the parsed currency.
        request.amount = amount?.takeIf { it.isNotBlank()}?.let { BigInteger(it).gatewayFormat(Currency.parse(currency)) }
        request.currency = currency
        request.originalGuid = originalTransactionId
        request.customerReference = options.customerReference
        request.transactionOrigin = options.transactionOrigin
        sendWaitingHostStatusInfo()
        api.reversal(request)
    }
}
