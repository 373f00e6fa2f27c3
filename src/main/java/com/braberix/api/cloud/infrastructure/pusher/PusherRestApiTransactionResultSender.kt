/*
 * Sends a finished transaction's result through a single REST call and, on any response other than
 * success, warns the user through the event handler and stores the result for later delivery. The
 * send method logs the outcome and hands every failure to the private helper. That helper stores
 * the result together with the endpoint's string and the token's string. The method returns true
 * on every path, so its return value does not distinguish a delivered result from one kept in
 * storage.
 */
package com.braberix.api.cloud.infrastructure.pusher

import com.braberix.api.cloud.domain.TransactionResultSender
import com.braberix.api.cloud.infrastructure.pusher.transactionresultsender.RestApiTransactionResultSender
import com.braberix.api.domain.url.AuthenticationUrlToken
import com.braberix.api.domain.url.Endpoint
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Logger
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.networking.crapi.NetworkResponse

internal class PusherRestApiTransactionResultSender(
    private val endpoint: Endpoint,
    private val token: AuthenticationUrlToken,
    private val restApiTransactionResultSender: RestApiTransactionResultSender,
    private val eventHandler: EventHandler,
    private val cloudEndOfTransactionStorage: CloudEndOfTransactionStorage
) : TransactionResultSender {

    /**
     * Receives the endpoint, token, handler and storage as arguments rather than reading the class
     * fields. The token arrives already converted with string(), which is the form kept in
     * storage.
     */
    private fun handleResponseError(
        endpoint: Endpoint,
        eot: TransactionResult,
        token: String,
        eventHandler: EventHandler,
        cloudEndOfTransactionStorage: CloudEndOfTransactionStorage
    ) {
        // The message is raised before the result is stored, so the user is warned even though
        // nothing has been retried yet.
        eventHandler.showMessage(
            "Transaction PROCESSED. Unable to send transaction result to POS. Retrying for the next 48 hours.",
            true,
            10000)

        // Keep the result so it can be delivered later
        cloudEndOfTransactionStorage.storeEndOfTransaction(eot, endpoint.string(), token)
    }

    override suspend fun sendTransactionResultWithRetries(
        transactionResult: TransactionResult
    ): Boolean {
        val response: NetworkResponse<Unit, String> =
            restApiTransactionResultSender.send(token, transactionResult)

        // Only NetworkResponse.Success counts as delivered. ApiError and every other response type
        // take the same show-message-and-store path and differ only in their log line.
        when (response) {
            is NetworkResponse.Success -> {
                Logger.info(
                    "CLOUD - Result successfully sent to -> ${endpoint.string()}" +
                        " with the transaction result -> ${transactionResult}"
                )
            }
            is NetworkResponse.ApiError -> {
                // The error lines interpolate the endpoint object directly, while the success line
                // uses endpoint.string().
                Logger.info(
                    "CLOUD - Error sending REST-API result to -> $endpoint" +
                        " - ERROR -> ${response.code} - ${response.body}"
                )

                handleResponseError(
                    endpoint,
                    transactionResult,
                    token.string(),
                    eventHandler,
                    cloudEndOfTransactionStorage
                )
            }
            else -> {
                Logger.info(
                    "CLOUD - Error sending REST-API result to -> $endpoint" +
                        " - ERROR -> unknown error"
                )

                handleResponseError(
                    endpoint,
                    transactionResult,
                    token.string(),
                    eventHandler,
                    cloudEndOfTransactionStorage
                )
            }
        }

        // Returns true on every path, including after a failed send.
        return true
    }
}
