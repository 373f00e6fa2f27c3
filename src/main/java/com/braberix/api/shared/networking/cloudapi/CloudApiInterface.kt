/*
 * Declares one suspending call that fetches the Pusher configuration for a timestamp, wrapped in a
 * NetworkResponse whose error type is Unit.
 */
package com.braberix.api.shared.networking.cloudapi

import com.braberix.api.cloud.model.PusherConfiguration
import com.braberix.api.shared.networking.crapi.NetworkResponse

interface CloudApiInterface {

    /**
     * Gets the Pusher configuration
     *
     * @param timestamp Timestamp sent with the request
     */
    suspend fun getConfig(timestamp: String): NetworkResponse<PusherConfiguration, Unit>
}
