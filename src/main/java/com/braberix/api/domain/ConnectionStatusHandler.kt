/*
 * Tracks one connection status for one device and reports each change to the event handler. The
 * status lives in an AtomicReference, so the query methods can be called from any thread.
 * updateConnectionStatus is the only method that changes it.
 */
package com.braberix.api.domain

import com.braberix.api.shared.ConnectionStatus
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import java.util.concurrent.atomic.AtomicReference

/**
 * Class that handles the logic behind the status of the connection in the device.
 *
 * @property device Device whose connection status changes are reported
 * @property eventHandler EventHandler instance that is used to relay the information to the integrator app
 */
class ConnectionStatusHandler(private val device: Device,
                              private val eventHandler: EventHandler) {

    /**
     * Starts as Disconnected, so isDisconnected returns true until the first update.
     */
    private val connectionStatusRef = AtomicReference<ConnectionStatus>(ConnectionStatus.Disconnected)

    /**
     * Is connected to the device?
     */
    fun isConnected() = connectionStatusRef.get() == ConnectionStatus.Connected

    /**
     * Is disconnected from the device?
     */
    fun isDisconnected() = connectionStatusRef.get() == ConnectionStatus.Disconnected

    /**
     * Is trying to connect to the device?
     */
    fun isConnecting() = connectionStatusRef.get() == ConnectionStatus.Connecting

    /**
     * Is disconnecting from the device?
     */
    fun isDisconnecting() = connectionStatusRef.get() == ConnectionStatus.Disconnecting

    /**
     * Is not configured to any device?
     */
    fun isNotConfigured() = connectionStatusRef.get() == ConnectionStatus.NotConfigured

    /**
     * Getter of the connection status
     *
     * @return ConnectionStatus
     */
    fun getConnectionStatus(): ConnectionStatus = connectionStatusRef.get()

    /**
     * Method that updates the connection status
     *
     * @param newStatus ConnectionStatus with the new status of the connection
     */
    fun updateConnectionStatus(newStatus: ConnectionStatus) {
        // An event is sent only when the status actually changes: setting Connected twice in a row
        // produces a single connectionStatusChanged call, and that event carries the new status
        // together with this handler's device.
        if (connectionStatusRef.get() != newStatus) {
            connectionStatusRef.set(newStatus)
            eventHandler.connectionStatusChanged(newStatus, device)
        }
    }

}
