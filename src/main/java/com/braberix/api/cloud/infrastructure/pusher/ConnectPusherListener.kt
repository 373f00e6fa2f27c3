/*
 * Listens to Pusher connection state changes and records whether a CONNECTED state was ever
 * reached. Every transition and error is logged, and no other state is kept.
 */
package com.braberix.api.cloud.infrastructure.pusher

import com.braberix.api.shared.Logger
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionState
import com.pusher.client.connection.ConnectionStateChange
import java.util.concurrent.atomic.AtomicBoolean

/**
 * ConnectPusherListener is in charge of detect errors occurring during the Pusher connection
 * process.
 */
internal class ConnectPusherListener : ConnectionEventListener {
    private val pusherConnectedSuccessfully = AtomicBoolean(false)

    /**
     * Latches true on the first CONNECTED and nothing here sets it back to false, so it means "has
     * connected" rather than "is connected now".
     */
    internal val isConnectedSuccessfully get() = pusherConnectedSuccessfully.get()

    override fun onConnectionStateChange(change: ConnectionStateChange) {
        Logger.info("CLOUD - Pusher connection status changed ${change.previousState} --> ${change.currentState}")
        when (change.currentState) {
            ConnectionState.CONNECTED -> pusherConnectedSuccessfully.set(true)
            ConnectionState.CONNECTING -> Unit
            ConnectionState.DISCONNECTING -> Unit
            ConnectionState.DISCONNECTED -> Unit
            ConnectionState.RECONNECTING -> Unit
            ConnectionState.ALL -> Unit
        }
    }

    /**
     * Only logs; it does not change the connected flag.
     */
    override fun onError(message: String?, code: String?, e: Exception?) {
        Logger.info("CLOUD - onError - ConnectPusherListener - There was a problem connecting to Pusher: $message  - code: $code")
        e?.let { Logger.info("CLOUD - onError - Exception => ${it.localizedMessage}") }
    }
}
