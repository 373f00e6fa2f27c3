/*
 * Recovers the outcome of a MoTo transaction whose response was lost, by asking the retriever for
 * the status of the same reference and terminal dateTime. A found response is turned into a result
 * through the same parser that handles normal successes. A retriever error or an exception becomes
 * a status-unknown result. Either way exactly one end-of-transaction event is raised, and because
 * execute suspends, it must run inside a coroutine.
 */
package com.braberix.api.shared.networking.ecommapi.response.callbacks

import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Logger
import com.braberix.api.shared.Result
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.TransactionResultFactory
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.networking.HostDefaults
import com.braberix.api.shared.networking.ecommapi.request.MoToBaseRequest
import com.braberix.api.shared.networking.ecommapi.response.MoToBaseResponse
import com.braberix.api.shared.networking.ecommapi.response.MoToResponseParser
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.LostServerResponseRetriever

class MoToGetTransactionStatusCallback(
    private val transactionType: TransactionType,
    private val moToBaseRequest: MoToBaseRequest,
    private val lostServerResponseRetriever: LostServerResponseRetriever<MoToBaseResponse>
) {

    suspend fun execute() {
        try {
            Logger.info("MoToGetTransactionStatusCallback -> Executing status check")
            // Retries are bounded by HostDefaults.MAXIMUM_TRANSACTION_TIME_SECONDS, passed in as a
            // Long together with the original reference and dateTime.
            val result = lostServerResponseRetriever.getRetryAdvancedTransactionStatusByTerminalDateTimeAndTxnReference(
                moToBaseRequest.transactionReference,
                moToBaseRequest.dateTime,
                HostDefaults.MAXIMUM_TRANSACTION_TIME_SECONDS.toLong()
            )

            when (result) {
                is Result.Success -> {
                    // A success without a body counts as a failed status check.
                    result.data?.let { onSuccessStatusResult(it) }
                        ?: onFailureStatusResult(IllegalStateException("Empty transaction status response"))
                }
                is Result.Error -> {
                    onFailureStatusResult(result.exception)
                }
            }
        } catch (e: Exception) {
            onFailureStatusResult(e)
        }
    }

    private fun onSuccessStatusResult(response: MoToBaseResponse) {
        Logger.info("MoToGetTransactionStatusCallback -> Success: issuerResponseText=${response.issuerResponseText}")

        // The response's own httpStatus stands in for the HTTP response code the parser normally
        // receives.
        sendEot(
            MoToResponseParser.buildTransactionResult(
                response.httpStatus,
                response, moToBaseRequest, transactionType
            )
        )
    }

    private fun onFailureStatusResult(t: Throwable?) {
        Logger.error("MoToGetTransactionStatusCallback -> Failure: ${t?.message}")

        // This result uses the TRANSACTION_STATUS type, not the constructor's transactionType, and
        // carries over only the request reference.
        val result = TransactionResultFactory.transactionStatusUnknown(TransactionResult(), TransactionType.TRANSACTION_STATUS)
        result.transactionReference = moToBaseRequest.transactionReference

        sendEot(result)
    }

    private fun sendEot(result: TransactionResult) {
        // Every result leaves here with the request's transactionOrigin, which matches what the
        // base callback does.
        result.transactionOrigin = moToBaseRequest.transactionOrigin
        EventHandler.getInstance().endOfTransaction(result, Device())
    }
}
