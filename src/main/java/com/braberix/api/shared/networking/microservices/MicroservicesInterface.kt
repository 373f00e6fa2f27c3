/*
 * Retrofit endpoints for looking up transaction status. A lookup uses a reference alone, or an
 * original GUID or reference combined with a unique message id or a terminal date-time. Each
 * suspend call returns a NetworkResponse whose error type is Unit.
 */
package com.braberix.api.shared.networking.microservices

import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.networking.crapi.NetworkResponse
import retrofit2.http.GET
import retrofit2.http.Path

interface MicroservicesInterface {

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path in
     * the base URL, unlike the relative paths below.
     */
    @GET("/transactions/original-guid/{guid}/{transaction_type}/{index}")
    suspend fun getCardTokenizationIRESFromOriginalGuid(
        @Path("guid")
        originalGuid: String,
        @Path("transaction_type")
        transactionType: String,
        @Path("index")
        index: Int
    ): NetworkResponse<TransactionStatusResponse, Unit>

    /**
     * Only this endpoint decodes straight into TransactionResult. The others return
     * TransactionStatusResponse.
     */
    @GET("transactions/{reference}/status")
    suspend fun getTransactionResult(@Path("reference") txnReference: String): NetworkResponse<out TransactionResult, Unit>

    @GET("transactions/original-guid/{guid}/unique-message-id/{uniqueMessageId}")
    suspend fun getAdvancedTransactionResultByUniqueMessageIdAndOriginalGuid(
        @Path("guid") txnReference: String,
        @Path("uniqueMessageId") uniqueMessageID: String,
    ): NetworkResponse<TransactionStatusResponse, Unit>

    @GET("transactions/transaction-reference/{transactionReference}/unique-message-id/{uniqueMessageId}")
    suspend fun getAdvancedTransactionResultByUniqueMessageIdAndTxnReference(
        @Path("transactionReference") txnReference: String,
        @Path("uniqueMessageId") uniqueMessageID: String,
    ): NetworkResponse<TransactionStatusResponse, Unit>

    /**
     * The terminal date-time is inserted as a path segment and URL-encoded by Retrofit.
     */
    @GET("transactions/transaction-reference/{transactionReference}/datetime/{terminalDateTime}")
    suspend fun getAdvancedTransactionResultByTerminalDateTimeAndTxnReference(
        @Path("transactionReference") txnReference: String,
        @Path("terminalDateTime") terminalDateTime: String,
    ): NetworkResponse<TransactionStatusResponse, Unit>

}
