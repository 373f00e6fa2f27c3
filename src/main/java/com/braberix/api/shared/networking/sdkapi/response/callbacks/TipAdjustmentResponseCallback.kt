/*
 * Converts the outcome of a tip adjustment HTTP call into a TIP_ADJUSTMENT TransactionResult for
 * the EventHandler singleton. Transport failures and non-2xx replies produce a failed result
 * through error. A 2xx reply copies the issuer text and tip adjustment GUID from the body. Every
 * result carries the request's originalGuid and transactionOrigin.
 */
package com.braberix.api.shared.networking.sdkapi.response.callbacks

import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.FinancialStatus
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.TransactionResultFactory.failedTransactionResultWithErrorMessage
import com.braberix.api.shared.networking.sdkapi.request.TipAdjustmentRequest
import com.braberix.api.shared.networking.sdkapi.response.TipAdjustmentResponse
import com.braberix.api.shared.options.TransactionOrigin
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TipAdjustmentResponseCallback internal constructor(private val request: TipAdjustmentRequest) :
    Callback<TipAdjustmentResponse> {

    /**
     * Embeds the given text in a failed result, tags it with the request identifiers and ends the
     * transaction once.
     */
    fun error(error: String?, originalGuid: String, transactionOrigin: TransactionOrigin) {
        val transactionResult =
            failedTransactionResultWithErrorMessage("Transaction failed, error: $error")
        transactionResult.originalEFTTransactionID = originalGuid
        transactionResult.transactionOrigin = transactionOrigin
        EventHandler.getInstance().endOfTransaction(transactionResult, Device())
    }

    override fun onFailure(call: Call<TipAdjustmentResponse>, t: Throwable) {
        // A throwable without a message is reported with the text "null".
        error(t.message.toString(), request.originalGuid, request.transactionOrigin)
    }

    override fun onResponse(
        call: Call<TipAdjustmentResponse>,
        response: Response<TipAdjustmentResponse>
    ) {
        if (response.isSuccessful) {
            // Only exactly 200 counts as AUTHORISED. Any other 2xx code, such as 202, still ends
            // the transaction, but as DECLINED.
            val isSuccess = response.code() == 200

            val financialStatus =
                if (isSuccess) FinancialStatus.AUTHORISED else FinancialStatus.DECLINED

            val responseBody: TipAdjustmentResponse? = response.body()

            val sdkTransactionResult = TransactionResult()
            sdkTransactionResult.finStatus = financialStatus
            sdkTransactionResult.type = TransactionType.TIP_ADJUSTMENT
            sdkTransactionResult.statusMessage = responseBody?.issuerResponseText ?: ""
            sdkTransactionResult.originalEFTTransactionID = request.originalGuid
            sdkTransactionResult.transactionID = responseBody?.tipAdjustmentGuid ?: ""
            sdkTransactionResult.eFTTransactionID = responseBody?.tipAdjustmentGuid ?: ""
            sdkTransactionResult.transactionOrigin = request.transactionOrigin

            // The result goes to the singleton EventHandler, not to an injected one, so the
            // transaction ends there exactly once on this path.
            EventHandler.getInstance().endOfTransaction(sdkTransactionResult, Device())
        } else {
            // The numeric status becomes the error text; a 404 reply, for example, reports
            // "Transaction failed, error: 404".
            error(response.code().toString(), request.originalGuid, request.transactionOrigin)
        }
    }
}
