/*
 * Turns the outcome of a card tokenization HTTP call into one TransactionResult for the shared
 * EventHandler singleton's endOfTransaction. Retrofit calls onFailure for transport failures and
 * onResponse otherwise. Failures, non-2xx replies and empty bodies all go through error. A parsed
 * body is copied field by field into a TOKENIZE_CARD result. Every result carries the request's
 * originalGuid and transactionOrigin.
 */
package com.braberix.api.shared.networking.sdkapi.response.callbacks

import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.FinancialStatus
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.TransactionResultFactory.failedTransactionResultWithErrorMessage
import com.braberix.api.shared.networking.sdkapi.request.CardTokenizationRequest
import com.braberix.api.shared.networking.sdkapi.response.CardTokenizationResponse
import com.braberix.api.shared.options.TransactionOrigin
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CardTokenizationResponseCallback internal constructor(private val request: CardTokenizationRequest) :
    Callback<CardTokenizationResponse> {

    /**
     * Builds a failed result with the given text in its message, tags it with the request's
     * identifiers and ends the transaction, so each failure path reports exactly once.
     */
    fun error(error: String?, originalGuid: String, transactionOrigin: TransactionOrigin) {
        val transactionResult =
            failedTransactionResultWithErrorMessage("Transaction failed, error: $error")
        transactionResult.originalEFTTransactionID = originalGuid
        transactionResult.transactionOrigin = transactionOrigin
        EventHandler.getInstance().endOfTransaction(transactionResult, Device())
    }

    override fun onFailure(call: Call<CardTokenizationResponse>, t: Throwable) {
        // A throwable without a message is reported with the text "null", because toString is
        // applied to the nullable message.
        error(t.message.toString(), request.originalGuid, request.transactionOrigin)
    }

    override fun onResponse(
        call: Call<CardTokenizationResponse>,
        response: Response<CardTokenizationResponse>
    ) {
        if (!response.isSuccessful) {
            // A non-2xx reply is reported only by its numeric status, for example the text 500.
            error(response.code().toString(), request.originalGuid, request.transactionOrigin)
            return
        }

        val body = response.body()
        if (body == null) {
            error("Empty response", request.originalGuid, request.transactionOrigin)
            return
        }

        // Both the HTTP status and the status inside the body must be 200. A 201 reply, or a 200
        // reply whose body reports 400, still ends the transaction, but as DECLINED rather than as
        // an error.
        val isSuccess = response.code() == 200 && body.httpStatus == 200

        val sdkTransactionResult = TransactionResult()
        sdkTransactionResult.finStatus =
            if (isSuccess) FinancialStatus.AUTHORISED else FinancialStatus.DECLINED

        sdkTransactionResult.type = TransactionType.TOKENIZE_CARD

        sdkTransactionResult.statusMessage = body.issuerResponseText ?: ""
        sdkTransactionResult.originalEFTTransactionID = request.originalGuid

        // Missing body fields become empty strings, so the result never holds nulls here. The
        // tokenization GUID fills both transaction ID fields.
        sdkTransactionResult.transactionID = body.cardTokenizationGuid ?: ""
        sdkTransactionResult.eFTTransactionID = body.cardTokenizationGuid ?: ""
        sdkTransactionResult.cardToken = body.cardToken ?: ""
        sdkTransactionResult.maskedCardNumber = body.maskedCardNumber ?: ""
        sdkTransactionResult.expiryDateMMYY = body.expiryDateMMYY ?: ""
        sdkTransactionResult.transactionReference = body.transactionReference ?: ""
        sdkTransactionResult.mid = body.acquirerMid ?: ""
        sdkTransactionResult.tid = body.acquirerTid ?: ""
        sdkTransactionResult.transactionOrigin = request.transactionOrigin

        EventHandler.getInstance().endOfTransaction(sdkTransactionResult, Device())
    }
}
