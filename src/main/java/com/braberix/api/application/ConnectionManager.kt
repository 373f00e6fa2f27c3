/*
 * Decides whether connecting to a device needs a new connection, and tears down the active one on
 * disconnect. Subclasses supply the active ConnectionProvider, open connections and reset the
 * provider. connect first asks deviceIsConnected, which may disconnect a stale connection to the
 * same device so that a fresh one is opened. Settings.automaticReconnection picks the mode and
 * decides whether a connecting state counts as already connected.
 */
package com.braberix.api.application

import com.braberix.api.BraberixCredentials
import com.braberix.api.Settings
import com.braberix.api.application.connectionprovider.ConnectionProvider
import com.braberix.api.domain.ConnectionStatusHandler
import com.braberix.api.shared.ConnectionStatus
import com.braberix.api.shared.Device
import com.braberix.api.shared.HardwareStatus
import com.braberix.api.shared.LogLevel
import com.braberix.api.shared.Logger

abstract class ConnectionManager(
        internal val settings: Settings,
        internal val credentials: BraberixCredentials
) {
    abstract fun getActiveConnectionProvider(): ConnectionProvider?

    fun connect(device: Device): Boolean {
        Logger.info("Connecting to device: ${device.name}")
        // The shared secret is copied from the credentials, and a new connection opened, only when
        // the device is not already connected or connecting; otherwise connect reports success and
        // leaves the connection alone.
        if (!deviceIsConnected(device)) {
            device.sharedSecret = credentials.sharedSecret
            if (initializeConnection(device)) return true
        } else return true
        Logger.info("Unable to open a connection to ${device.name}")
        return false
    }

    abstract fun initializeConnection(device: Device): Boolean

    fun disconnect(device: Device): Boolean {
        // With no active provider there is nothing to close, so the disconnect counts as
        // successful.
        val connectionProvider = getActiveConnectionProvider() ?: return true
        // The stop is not forced, so the connection can refuse it while a transaction is in
        // progress; then it stays open and false is returned.
        if (connectionProvider.connection.stopWorking(false)) {
            try {
                Logger.info("Disconnecting from ${device.name}.")
                connectionProvider.connection.close(true)
            } catch (e: Exception) {
                Logger.info("Unable to close a connection. Reason: ${e.message}")
                return false
            }
            // The provider is reset only after close returns; if close throws, false is returned
            // and the provider is kept.
            resetConnectionProvider()
            return true
        } else
            Logger.info("Unable to disconnect from ${device.name}. A transaction is in progress")
        return false
    }

    abstract fun resetConnectionProvider()

    /**
     * Returns true only when the active connection's device has the same id and is connected, or
     * connecting with automatic reconnection. In the connected case, Connected is published again.
     * If the id matches but neither holds, the old device is disconnected and false lets connect
     * open a new connection. A different id returns false without disconnecting.
     */
    internal fun deviceIsConnected(device: Device): Boolean {
        val defaultDevice = getDefaultDevice()
        val connectionProvider = getActiveConnectionProvider()
        if (defaultDevice != null && connectionProvider != null) {
            if (isSameDevice(device, defaultDevice)) {
                val connectionStatusHandler = connectionProvider.connectionStatusHandler
                if (isConnectedTo(device, connectionStatusHandler)) {
                    Logger.log(LogLevel.Debug, "Already connected to device")
                    connectionStatusHandler.updateConnectionStatus(ConnectionStatus.Connected)
                    return true
                }
                if (isConnectingTo(device, connectionStatusHandler)) {
                    Logger.log(LogLevel.Debug, "Already connecting to device")
                    return true
                }
                Logger.log(LogLevel.Debug, "Disconnecting from previous device")
                disconnect(defaultDevice)
                return false
            }
        }
        return false
    }

    /**
     * Null when no provider is active; otherwise the device held by the provider's current
     * connection.
     */
    fun getDefaultDevice(): Device? {
        val connectionProvider = getActiveConnectionProvider()
        return connectionProvider?.connection?.device
    }

    abstract fun getBluetoothStatus(): HardwareStatus

    internal fun getMode(): Connection.Mode {
        if (settings.automaticReconnection) return Connection.Mode.Automatic
        return Connection.Mode.Manual
    }

    internal fun isSameDevice(device: Device, defaultDevice: Device): Boolean {
        Logger.info("Checking if device is the same")
        Logger.info("Device: ${device.id}")
        Logger.info("Default Device: ${defaultDevice.id}")
        return defaultDevice.id == device.id
    }

    /**
     * forceReconnect makes the device count as not connected, so deviceIsConnected drops the
     * connection and connect reopens it.
     */
    internal fun isConnectedTo(device: Device, connectionStatusHandler: ConnectionStatusHandler): Boolean {
        return if (device.forceReconnect) {
            false
        } else connectionStatusHandler.isConnected()
    }

    /**
     * A connecting status counts only with automatic reconnection enabled. In manual mode, or with
     * forceReconnect, a connection in progress is torn down and started again.
     */
    internal fun isConnectingTo(device: Device, connectionStatusHandler: ConnectionStatusHandler): Boolean {
        return if (device.forceReconnect) {
            false
        } else if (!settings.automaticReconnection) {
            false
        } else connectionStatusHandler.isConnecting()
    }
}
