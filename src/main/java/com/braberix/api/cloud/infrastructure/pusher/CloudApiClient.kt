/*
 * Calls the cloud configuration endpoint through a Retrofit interface and maps every outcome to a
 * NetworkResponse, so callers never see an exception. The request passes the caller's timestamp
 * together with the stored key.
 */
package com.braberix.api.cloud.infrastructure.pusher

import com.braberix.api.cloud.infrastructure.CloudApiRetrofitFactory
import com.braberix.api.cloud.model.PusherConfiguration
import com.braberix.api.domain.url.Endpoint
import com.braberix.api.shared.networking.cloudapi.CloudApiInterface
import com.braberix.api.shared.networking.cloudapi.CloudApiRetrofitInterface
import com.braberix.api.shared.networking.crapi.NetworkResponse
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

internal class CloudApiClient(
    private val endpoint: Endpoint,
    private val key: String,
    private val client: CloudApiRetrofitInterface =
        CloudApiRetrofitFactory.httpsInstanceWithBaseUrl(endpoint)
            .create(CloudApiRetrofitInterface::class.java)
) : CloudApiInterface {

    override suspend fun getConfig(timestamp: String): NetworkResponse<PusherConfiguration, Unit> {
        return try {
            val response = client.getConfig(timestamp, key)
            val body = response.body()
            // Order matters: a 2xx reply with a null body, such as 204, skips the first branch.
            // Any status other than 400 or 403 then becomes a NetworkError carrying the HTTP
            // message.
            when {
                response.isSuccessful && body != null ->
                    NetworkResponse.Success(body)
                response.code() == 400 || response.code() == 403 ->
                    NetworkResponse.ApiError(Unit, response.code())
                else ->
                    NetworkResponse.NetworkError(IOException(response.message()))
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            // Any Throwable from the call other than cancellation, including parsing failures,
            // becomes UnknownError rather than propagating.
            NetworkResponse.UnknownError(e)
        }
    }
}
