/*
 * Shared base for MoTo preauthorization callbacks. It fills a TransactionResult with the amount
 * and currency from the original request. When asked, it saves cancellation data for that request
 * through MoToCancellationHelper. Subclasses supply only the way a transaction status lookup is
 * done.
 */
package com.braberix.api.shared.networking.ecommapi.response.callbacks.preauthorization

import com.braberix.api.shared.Currency
import com.braberix.api.shared.Logger
import com.braberix.api.shared.MessageReasonCode
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.Util
import com.braberix.api.shared.networking.ecommapi.request.MoToPreauthorizationRequest
import com.braberix.api.shared.networking.ecommapi.response.MoToBaseResponse
import com.braberix.api.shared.networking.ecommapi.response.callbacks.ECommApiMoToBaseCallback
import com.braberix.api.shared.networking.repoutil.MoToCancellationHelper

import java.math.BigInteger

abstract class ECommApiMoToPreauthorizationCallback(
    private val moToPreauthorizationRequest: MoToPreauthorizationRequest
) : ECommApiMoToBaseCallback<MoToBaseResponse>(moToPreauthorizationRequest) {

    override fun addAmountAndCurrencyToResult(result: TransactionResult) {
        // Logs the values the result holds before they are overwritten below.
        Logger.info("ECommApiMoToPreauthorization -> add to result: amount=${result.totalAmount}, currency=${result.currency}")
        result.also { result ->
            result.currency = moToPreauthorizationRequest.currency?.let { Currency.parse(it) } ?: Currency.Unknown
            // A null amount gives zero. Otherwise the request amount is formatted for the currency
            // and converted to a BigInteger, and requestedAmount then copies that total.
            result.totalAmount = moToPreauthorizationRequest.amount?.let {
                Util.formatAmountForTransactionResult(it, result.currency).toBigInteger()
            } ?: BigInteger.ZERO
            result.requestedAmount = result.totalAmount
        }
    }

    override val transactionType: TransactionType
        get() = TransactionType.MOTO_PREAUTHORIZATION

    override fun storeMoToCancellationInService(errorCode: MessageReasonCode) {
        Logger.info("ECommApiMoToPreauthorization -> store MoTo Cancellation. error=$errorCode")
        // Passes the request amount as it is, not the formatted one used in
        // addAmountAndCurrencyToResult. It uses the same Unknown fallback for currency and the
        // type name MOTO_PREAUTHORIZATION.
        MoToCancellationHelper.saveMoToCancellationData(
            errorCode,
            moToPreauthorizationRequest.amount,
            moToPreauthorizationRequest.currency?.let { Currency.parse(it) } ?: Currency.Unknown,
            moToPreauthorizationRequest.dateTime,
            transactionType.name
        )
    }
}
