/*
 * Posts a transaction result to a configurable integrator endpoint, passing the authentication
 * token string as both the auth token and the transaction ID. Exceptions from the call or from
 * reading the response are printed and returned as UnknownError. Otherwise the response becomes
 * Success or ApiError.
 */
package com.braberix.api.cloud.infrastructure.pusher.transactionresultsender

import com.braberix.api.domain.url.AuthenticationUrlToken
import com.braberix.api.domain.url.Endpoint
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.networking.cloudapi.RestApiRetrofitInterface
import com.braberix.api.shared.networking.crapi.NetworkResponse
import kotlin.coroutines.cancellation.CancellationException

internal class IntegratorRestApiRestApiTransactionResultSender(private val client: RestApiRetrofitInterface, private val endpoint: Endpoint): RestApiTransactionResultSender {

    override suspend fun send(token: AuthenticationUrlToken, transactionResult: TransactionResult): NetworkResponse<Unit, String> {
        return try {
                val response = client.sendTransactionResult(url = endpoint.string(),
                    authToken = token.string(),
                    auth_token = token.string(),
                    body = transactionResult)

                try {
                    if (response.isSuccessful) {
                        NetworkResponse.Success(Unit)
                    } else {
                        // When the message is null, a fixed message is used so the ApiError always
                        // carries text. The HTTP code is passed along unchanged.
                        NetworkResponse.ApiError(response.message() ?: "Cannot send the txn result", response.code())
                    }
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                    NetworkResponse.UnknownError(throwable)
                }
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            throwable.printStackTrace()
            NetworkResponse.UnknownError(throwable)
        }
    }


}
