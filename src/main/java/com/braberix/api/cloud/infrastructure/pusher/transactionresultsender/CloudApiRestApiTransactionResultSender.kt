/*
 * Posts a transaction result to the cloud API and signs each request with a key built from the
 * device serial, the current formatted time, the type given as reason and the shared secret. Any
 * exception, from building the key to reading the response, becomes UnknownError, so callers only
 * ever get a NetworkResponse value.
 */
package com.braberix.api.cloud.infrastructure.pusher.transactionresultsender

import com.braberix.api.domain.url.AuthenticationUrlToken
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.Util
import com.braberix.api.shared.cloud.CloudUtils
import com.braberix.api.shared.networking.cloudapi.CloudApiRetrofitInterface
import com.braberix.api.shared.networking.crapi.NetworkResponse
import kotlin.coroutines.cancellation.CancellationException

internal class CloudApiRestApiTransactionResultSender(private val serial: String, private val type: String, private val sharedSecret: String, private val client: CloudApiRetrofitInterface): RestApiTransactionResultSender {

    override suspend fun send(token: AuthenticationUrlToken, transactionResult: TransactionResult): NetworkResponse<Unit, String> {
        return try {
            // The same time string goes into both the key and the request, so both must come from
            // this single call. A null time throws at the !! and ends up as UnknownError.
            val time = Util.getFormattedNowDate()

            val crKey = CloudUtils.generateCRKeyCloud(
                serial = this.serial,
                timestamp = time!!,
                type = this.type,
                sharedSecret = this.sharedSecret
            )

            val response =  client.sendTransactionResult(token.string(), crKey, time, transactionResult)

            return try {
                if (response.isSuccessful) {
                    NetworkResponse.Success(Unit)
                } else {
                    NetworkResponse.ApiError(response.message() ?: "Cannot send the txn result", response.code())
                }
            } catch (throwable: Throwable) {
                NetworkResponse.UnknownError(throwable)
            }
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            NetworkResponse.UnknownError(throwable)
        }
    }
}
