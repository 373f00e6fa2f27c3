/*
 * Uploads one SafTransaction through the Retrofit client and reduces the response to a
 * ForwardingTransactionResult. forwardSafTransaction builds the request from the transaction, the
 * caller's terminal id and batch, and the serial number and terminal type fixed at construction.
 * Success and transport failures map directly, while API errors go to handlingApiError, which
 * decides by status code. No state is kept between calls, so each transaction is judged on its own
 * response.
 */
package com.braberix.api.operationinitializer.operationinitializer.pax.transactionforwarding

import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.SafTransaction
import com.braberix.api.paymentsdk.eventhandling.saftransactions.infrastructure.SafTransactionRequest
import com.braberix.api.paymentsdk.eventhandling.saftransactions.infrastructure.SafTransactionRetrofit
import com.braberix.api.shared.Logger
import com.braberix.api.shared.TerminalType
import com.braberix.api.shared.networking.HttpStatusCode
import com.braberix.api.shared.networking.crapi.NetworkResponse

class SafTransactionsForwarder(
    private val client: SafTransactionRetrofit,
    private val serialNumber: String,
    private val terminalType: TerminalType
) {

    /**
     * Branch order matters: Conflict falls inside 401..499 but is caught first. For example, a
     * Conflict yields SUCCESS, 404 yields FAILED and 503 yields NETWORK_ERROR.
     */
    private fun handlingApiError(
        response: NetworkResponse.ApiError<Throwable>,
        it: SafTransaction
    ): ForwardingTransactionResult {
        when (response.code) {
            // A conflict means the server already holds this transaction, so it counts as
            // forwarded, not failed.
            HttpStatusCode.Conflict.code -> {
                Logger.info("Transaction already uploaded: ${it.transactionReference()}")
                return ForwardingTransactionResult.SUCCESS
            }
            // A bad request marks the record itself as unusable, which is counted apart from
            // ordinary failures.
            HttpStatusCode.BadRequest.code -> {
                return ForwardingTransactionResult.CORRUPTED_TRANSACTION
            }
            in 401..499 -> {
                Logger.error("Client error on uploading transaction: ${response.code}")
                return ForwardingTransactionResult.FAILED
            }
            else -> {
                Logger.error("Server error on uploading transaction: ${response.code}")
                Logger.error("${response.body.cause}")
                Logger.error("${response.body.message}")
                Logger.error("${response.body.stackTraceToString()}")
                return ForwardingTransactionResult.NETWORK_ERROR
            }
        }
    }


    /**
     * Every NetworkResponse variant is mapped to a result, so callers only branch on the returned
     * enum.
     */
    suspend fun forwardSafTransaction(
        safTransaction: SafTransaction,
        terminalId: String,
        uploadingBatch: String
    ): ForwardingTransactionResult {
        val request =
            SafTransactionRequest(safTransaction, uploadingBatch, terminalId, serialNumber, terminalType.name)
        Logger.info("Forwarding SAF transaction: ${safTransaction.transactionReference()}")

        val response = client.publishSafTransaction(request)

        // NetworkError and UnknownError both collapse to NETWORK_ERROR, so the result cannot tell
        // them apart.
        return when (response) {
            is NetworkResponse.Success -> ForwardingTransactionResult.SUCCESS

            is NetworkResponse.ApiError -> {
                Logger.info("ApiError on uploading transaction: ${response.code}")
                return handlingApiError(response, safTransaction)
            }

            is NetworkResponse.NetworkError -> {
                ForwardingTransactionResult.NETWORK_ERROR
            }

            is NetworkResponse.UnknownError -> {
                Logger.info("UnknownError on uploading transaction")
                ForwardingTransactionResult.NETWORK_ERROR
            }
        }
    }
}
