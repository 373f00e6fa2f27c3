/*
 * Builds the result of a MOTO sale from the request and the response and records its
 * cancellations, serving as the abstract base of the sale callbacks. A successful response is
 * parsed into a result whose requested amount comes from the request. That result is then sent as
 * end of transaction or, when partially approved, passed to handlePartialApproval, which
 * subclasses may override. Cancellations store the request's amount, currency and time.
 */
package com.braberix.api.shared.networking.ecommapi.response.callbacks.sale

import com.braberix.api.shared.Currency
import com.braberix.api.shared.Logger
import com.braberix.api.shared.MessageReasonCode
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.Util
import com.braberix.api.shared.networking.ecommapi.request.MoToSaleRequest
import com.braberix.api.shared.networking.ecommapi.response.MoToBaseResponse
import com.braberix.api.shared.networking.ecommapi.response.MoToResponseParser
import com.braberix.api.shared.networking.ecommapi.response.callbacks.ECommApiMoToBaseCallback
import com.braberix.api.shared.networking.repoutil.MoToCancellationHelper

import java.math.BigInteger

abstract class ECommApiMoToSaleCallback(
    private val moToSaleRequest: MoToSaleRequest
) : ECommApiMoToBaseCallback<MoToBaseResponse>(moToSaleRequest) {

    override fun addAmountAndCurrencyToResult(result: TransactionResult) {
        Logger.info("ECommApiMoToSale -> add to result: amount=${result.totalAmount}, currency=${result.currency}")

        // The currency is set first because the amount conversion on the next line reads
        // result.currency; a missing currency gives Currency.Unknown.
        result.currency = if (moToSaleRequest.currency != null) Currency.parse(moToSaleRequest.currency!!) else Currency.Unknown
        // A null request amount gives zero.
        result.totalAmount = moToSaleRequest.amount?.let { BigInteger(Util.formatAmountForTransactionResult(it, result.currency)) } ?: BigInteger.ZERO
        result.requestedAmount = result.totalAmount
    }

    override val transactionType: TransactionType
        get() = TransactionType.MOTO_SALE

    /**
     * By default a partial approval is finished like any other result.
     */
    open fun handlePartialApproval(result: TransactionResult) {
        sendEot(result)
    }

    override fun onSuccess(responseCode: Int, response: MoToBaseResponse) {
        val result =
            MoToResponseParser.buildTransactionResult(responseCode, response, moToSaleRequest, transactionType)
        // Replaces whatever requested amount the parser set, converting the request amount in the
        // currency the parser put on the result.
        result.requestedAmount = moToSaleRequest.amount?.let { BigInteger(Util.formatAmountForTransactionResult(it, result.currency)) } ?: BigInteger.ZERO

        return if (result.finStatus.isPartialApproved()) {
            handlePartialApproval(result)
        } else sendEot(result)
    }

    override fun storeMoToCancellationInService(errorCode: MessageReasonCode) {
        Logger.info("ECommApiMoToSale -> store MoTo Cancellation. error=$errorCode")
        MoToCancellationHelper.saveMoToCancellationData(
            errorCode,
            moToSaleRequest.amount,
            if (moToSaleRequest.currency != null) Currency.parse(moToSaleRequest.currency!!) else Currency.Unknown,
            moToSaleRequest.dateTime,
            transactionType.name
        )
    }
}
