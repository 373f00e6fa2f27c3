/*
 * Shared base for MoTo refund callbacks. It copies the amount, currency and original transaction
 * GUID from the refund request into a TransactionResult. It also saves cancellation data for the
 * request through MoToCancellationHelper. Subclasses decide only how a status lookup is done.
 */
package com.braberix.api.shared.networking.ecommapi.response.callbacks.refund

import com.braberix.api.shared.Currency
import com.braberix.api.shared.Logger
import com.braberix.api.shared.MessageReasonCode
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.Util
import com.braberix.api.shared.networking.ecommapi.request.MoToRefundRequest
import com.braberix.api.shared.networking.ecommapi.response.MoToBaseResponse
import com.braberix.api.shared.networking.ecommapi.response.callbacks.ECommApiMoToBaseCallback
import com.braberix.api.shared.networking.repoutil.MoToCancellationHelper

import java.math.BigInteger

abstract class ECommApiMoToRefundCallback(
    private val moToRefundRequest: MoToRefundRequest
) : ECommApiMoToBaseCallback<MoToBaseResponse>(moToRefundRequest) {

    override fun addAmountAndCurrencyToResult(result: TransactionResult) {
        // Logs the values the result holds before they are replaced below.
        Logger.info("ECommApiMoToRefund -> add to result: amount=${result.totalAmount}, currency=${result.currency}")
        result.also { result ->
            result.currency = moToRefundRequest.currency?.let { Currency.parse(it) } ?: Currency.Unknown
            // A null amount gives zero. Otherwise the amount is formatted for that currency and
            // turned into a BigInteger, which requestedAmount then copies.
            result.totalAmount = moToRefundRequest.amount?.let {
                Util.formatAmountForTransactionResult(it, result.currency).toBigInteger()
            } ?: BigInteger.ZERO
            result.requestedAmount = result.totalAmount

            val originalGuid = moToRefundRequest.originalGuid
            // A missing originalGuid is stored as an empty string rather than null.
            result.originalEFTTransactionID = originalGuid ?: ""
        }
    }

    override val transactionType: TransactionType
        get() = TransactionType.MOTO_REFUND

    override fun storeMoToCancellationInService(errorCode: MessageReasonCode) {
        Logger.info("ECommApiMoToRefund -> store MoTo Cancellation. error=$errorCode")
        // Passes the raw request amount, not the formatted one, together with the type name
        // MOTO_REFUND.
        MoToCancellationHelper.saveMoToCancellationData(
            errorCode,
            moToRefundRequest.amount,
            moToRefundRequest.currency?.let { Currency.parse(it) } ?: Currency.Unknown,
            moToRefundRequest.dateTime,
            transactionType.name
        )
    }
}
