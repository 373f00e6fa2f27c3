/*
 * Tracks whether the Pusher cloud provider is connected and turns its transitions into
 * device-level CloudConnected and CloudDisconnected events on the EventHandler. The public
 * provider methods update the per-provider flag first, then the private notifiers update
 * currentConnectionStatus and emit an event. Both steps use compareAndSet, so repeated or
 * concurrent reports of the same state produce one event.
 */
package com.braberix.api.cloud.infrastructure.connection

import com.braberix.api.cloud.infrastructure.CloudProvider
import com.braberix.api.shared.ConnectionStatus
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Logger
import java.util.concurrent.atomic.AtomicReference

class CloudProvidersStatus(private val device: Device, private val eventHandler: EventHandler) {
    enum class CloudStatus { Connected, Disconnected }

    /**
     * Per-provider state, written only by connectedProvider and disconnectedProvider.
     */
    internal val pusherConnectionStatus = AtomicReference(CloudStatus.Disconnected)

    /**
     * Aggregate state last reported to the EventHandler; it starts Disconnected, so no event is
     * emitted until the first connect.
     */
    internal val currentConnectionStatus = AtomicReference(CloudStatus.Disconnected)

    @Synchronized
    private fun notifyConnectedStatusChange() {
        if (pusherConnectionStatus.get() == CloudStatus.Connected) {
            // Example: connectedProvider(PUSHER) twice flips this once and fires one
            // CloudConnected; the second call fails the earlier compareAndSet and never gets here.
            if (currentConnectionStatus.compareAndSet(CloudStatus.Disconnected, CloudStatus.Connected)) {
                eventHandler.connectionStatusChanged(ConnectionStatus.CloudConnected, device)
            }
        }
    }

    @Synchronized
    private fun notifyDisconnectedStatusChange() {
        if (pusherConnectionStatus.get() == CloudStatus.Disconnected) {
            if (currentConnectionStatus.compareAndSet(CloudStatus.Connected, CloudStatus.Disconnected)) {
                eventHandler.connectionStatusChanged(ConnectionStatus.CloudDisconnected, device)
            }
        }
    }

    fun connectedProvider(provider: CloudProvider) {
        // Providers other than PUSHER leave both states unchanged and emit nothing.
        when (provider) {
            CloudProvider.PUSHER -> if (pusherConnectionStatus.compareAndSet(
                    CloudStatus.Disconnected,
                    CloudStatus.Connected
                )
            ) {
                Logger.info("CLOUD - Cloud provider $provider connected")
                notifyConnectedStatusChange()
            }
        }
    }

    fun disconnectedProvider(provider: CloudProvider) {
        when (provider) {
            CloudProvider.PUSHER -> if (pusherConnectionStatus.compareAndSet(
                    CloudStatus.Connected,
                    CloudStatus.Disconnected
                )
            ) {
                Logger.info("CLOUD - Cloud provider $provider disconnected")
                notifyDisconnectedStatusChange()
            }
        }
    }
}
