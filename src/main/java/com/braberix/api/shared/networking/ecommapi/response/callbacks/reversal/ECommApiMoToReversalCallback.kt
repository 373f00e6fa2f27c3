/*
 * Fills in the result of a MOTO reversal and records its cancellations, serving as the abstract
 * base of the reversal callbacks; subclasses only decide how a transaction status is fetched. The
 * result carries a zero amount, an unknown currency and the original transaction's GUID, never an
 * amount taken from the request.
 */
package com.braberix.api.shared.networking.ecommapi.response.callbacks.reversal

import com.braberix.api.shared.Currency
import com.braberix.api.shared.Logger
import com.braberix.api.shared.MessageReasonCode
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.networking.ecommapi.request.MoToReversalRequest
import com.braberix.api.shared.networking.ecommapi.response.MoToBaseResponse
import com.braberix.api.shared.networking.ecommapi.response.callbacks.ECommApiMoToBaseCallback
import com.braberix.api.shared.networking.repoutil.MoToCancellationHelper

import java.math.BigInteger

abstract class ECommApiMoToReversalCallback(
    private val moToReversalRequest: MoToReversalRequest
) : ECommApiMoToBaseCallback<MoToBaseResponse>(moToReversalRequest) {
    override fun addAmountAndCurrencyToResult(result: TransactionResult) {
        // Logs the amount and currency the result held before they are overwritten below.
        Logger.info("ECommApiMoToReversal -> add to result: amount=${result.totalAmount}, currency=${result.currency}")

        result.totalAmount = BigInteger.ZERO
        // Copied after the zeroing above, so both amounts end up zero.
        result.requestedAmount = result.totalAmount
        result.currency = Currency.Unknown

        // A null originalGuid is stored as an empty string.
        result.originalEFTTransactionID = moToReversalRequest.originalGuid ?: ""
    }

    override val transactionType: TransactionType
        get() = TransactionType.MOTO_REVERSAL

    override fun storeMoToCancellationInService(errorCode: MessageReasonCode) {
        Logger.info("ECommApiMoToReversal -> store MoTo Cancellation. error=$errorCode")
        MoToCancellationHelper.saveMoToCancellationData(
            errorCode,
            "",
            Currency.Unknown,
            moToReversalRequest.dateTime,
            transactionType.name
        )
    }
}
