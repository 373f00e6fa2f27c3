/*
 * Keeps closing and resetting a Bluetooth provider's connection on a coroutine until a reset
 * succeeds or stopReconnecting is called. startReconnection launches the loop in the given scope.
 * The shared reconnect flag both drives the loop and answers isReconnecting, and reconnectAttempts
 * counts the passes.
 */
package com.braberix.api.application

import com.braberix.api.application.connectionprovider.BluetoothConnectionProvider
import com.braberix.api.shared.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class BluetoothReconnectionThread(
        private val activeConnectionProvider: BluetoothConnectionProvider,
        private val coroutineScope: CoroutineScope
) {

    /**
     * Starts true, so a new instance reports that it is reconnecting before any loop has run;
     * nothing here sets it back to true.
     */
    @Volatile
    private var reconnect: Boolean = true

    internal var reconnectAttempts: Int = 0

    fun isReconnecting(): Boolean = reconnect

    /**
     * Each pass closes the current connection without force, waits RECONNECTION_WAIT (1000 ms),
     * then tries a reset. A stop request is only seen at the next check of the flag, so a reset
     * already under way still completes.
     */
    internal suspend fun reconnectionLoop() {
        while (reconnect) {
            activeConnectionProvider.connection.close(false)
            reconnectAttempts++
            Logger.full("Attempting to reconnect: $reconnectAttempts")
            delay(RECONNECTION_WAIT.toLong())
            val success = activeConnectionProvider.resetConnection()
            if (success) reconnect = false
        }
    }

    fun startReconnection() {
        coroutineScope.launch {
            reconnectionLoop()
        }
    }

    fun stopReconnecting() {
        reconnect = false
    }

    companion object {
        private const val LONG_WAIT = 1000
        private const val RECONNECTION_WAIT = 1000
        private const val SHORT_WAIT = 300
    }
}
