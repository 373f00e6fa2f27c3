/*
 * Reports the PUSHER provider as connected or disconnected to the shared CloudProvidersStatus as
 * Pusher connection states change, and logs connection errors.
 */
package com.braberix.api.cloud.infrastructure.pusher

import com.braberix.api.cloud.infrastructure.CloudProvider
import com.braberix.api.cloud.infrastructure.connection.CloudProvidersStatus
import com.braberix.api.shared.Logger
import com.pusher.client.connection.ConnectionState

import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionStateChange

class PusherConnectionStateListener(
    private val cloudProvidersStatus: CloudProvidersStatus
) : ConnectionEventListener {

    override fun onConnectionStateChange(change: ConnectionStateChange) {
        Logger.info("CLOUD - Pusher connection status changed ${change.previousState} --> ${change.currentState}")

        // Only CONNECTED and DISCONNECTED update the provider status; the transitional states and
        // ALL leave it as it was, so the status keeps the last of those two that was seen.
        when (change.currentState) {
            ConnectionState.CONNECTED -> cloudProvidersStatus.connectedProvider(CloudProvider.PUSHER)

            ConnectionState.DISCONNECTED -> cloudProvidersStatus.disconnectedProvider(CloudProvider.PUSHER)

            ConnectionState.CONNECTING,
            ConnectionState.DISCONNECTING,
            ConnectionState.RECONNECTING,
            ConnectionState.ALL -> {}
        }
    }

    override fun onError(message: String?, code: String?, e: Exception?) {
        Logger.info("CLOUD - onError - PusherConnectionStateListener - There was a problem connecting to Pusher: $message  - code: $code")

        // The exception is optional and only its localized message is logged, not the stack trace.
        e?.let {
            Logger.info("CLOUD - onError - Exception => ${e.localizedMessage}")
        }
    }
}
