/*
 * Contract for posting a transaction result over REST with an authentication token, answering with
 * success, an API error message or a failure.
 */
package com.braberix.api.cloud.infrastructure.pusher.transactionresultsender

import com.braberix.api.domain.url.AuthenticationUrlToken
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.networking.crapi.NetworkResponse

internal interface RestApiTransactionResultSender {
    suspend fun send(token: AuthenticationUrlToken, transactionResult: TransactionResult): NetworkResponse<Unit, String>
}
