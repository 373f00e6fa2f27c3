/*
 * Fetches the Pusher configuration for a timestamp through the cloud API, retrying transient
 * failures a bounded number of times and returning null when none succeeds or the API rejects the
 * request.
 */
package com.braberix.api.cloud.infrastructure.pusher

import com.braberix.api.cloud.model.PusherConfiguration
import com.braberix.api.shared.networking.cloudapi.CloudApiInterface
import com.braberix.api.shared.networking.crapi.NetworkResponse

/**
 * Pusher configuration values
 *
 */
internal class PusherConfigDispatcher(
    private val cloudApiInterface: CloudApiInterface
) {

    companion object {
        const val RETRIES = 5
    }

    suspend fun getConfig(timestamp : String) : PusherConfiguration? {
        var f = 0
        var res : PusherConfiguration? = null

        // Success and ApiError end the loop by jumping f to RETRIES, while NetworkError and
        // UnknownError add one, so at most five calls are made.
        do {
            when (val response = cloudApiInterface.getConfig(timestamp)) {
                is NetworkResponse.Success -> {
                    res = response.body
                    f = RETRIES
                }

                is NetworkResponse.ApiError -> {
                    res = null
                    f = RETRIES
                }
                is NetworkResponse.NetworkError, is NetworkResponse.UnknownError -> {
                    f += 1
                }
            }
        } while (f < RETRIES)
        return res
    }
}
