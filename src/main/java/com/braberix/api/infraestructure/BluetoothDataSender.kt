/*
 * Wraps an RFCOMM socket to a POS device as a DataSender and keeps the shared connection status in
 * step with it. The calls go in order: create, then start, then read and write, then close. create
 * only builds the unconnected socket, start blocks in connect, and read moves the status from
 * Connecting to Connected once the device first sends bytes. read and write refuse to work unless
 * the ConnectionStatusHandler reports Connected or Connecting, so a status change made elsewhere
 * stops I/O here.
 */
package com.braberix.api.infraestructure

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothSocket

import arrow.core.Either
import arrow.core.left
import arrow.core.right

import com.braberix.api.domain.ConnectionStatusHandler
import com.braberix.api.domain.DataSender
import com.braberix.api.shared.ConnectionStatus
import com.braberix.api.shared.Device
import com.braberix.api.shared.LogLevel
import com.braberix.api.shared.Logger

import java.io.IOException
import java.util.UUID

/**
 * Class responsible for sending data to Bluetooth POS devices.
 * Implements the [DataSender] interface.
 *
 * @property [socket] Bluetooth socket used for sending data.
 * @property [connectionStatusHandler] Handler for managing connection status activities.
 */
internal class BluetoothDataSender(
    private val socket: BluetoothSocket,
    private val connectionStatusHandler: ConnectionStatusHandler
) : DataSender {

    /**
     * Companion object for generating a `BluetoothDataSender` instance.
     *
     * @property [API_UUID] UUID used to generate the socket.
     */
    companion object {
        /**
         * Fixed service-record UUID used to create the RFCOMM socket; connect looks this UUID up
         * on the remote device.
         */
        private val API_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

        /**
         * Generates a Bluetooth socket linked to a POS device using [device] and a [bluetoothAdapter].
         *
         * A [BluetoothDataSender] can't be created if:
         *  - The BlueTooth address is invalid [BluetoothCreationException.InvalidBluetoothAddress].
         *  - A connection with the device can't be opened [BluetoothCreationException.UnableToOpenConnection].
         *
         * @param [device] Device for which the socket should be created.
         * @param [bluetoothAdapter] Bluetooth adapter used to interact with the Bluetooth service.
         * @param [connectionStatusHandler] Handler for updating the connection status.
         * @return [Either] of [BluetoothCreationException] and [BluetoothDataSender] containing a
         * [BluetoothDataSender] instance or an exception.
         * @see [Either.right]
         * @see [BluetoothSocket]
         * @see [ConnectionStatus]
         */
        fun create(
            device: Device,
            bluetoothAdapter: BluetoothAdapter,
            connectionStatusHandler: ConnectionStatusHandler
        ): Either<BluetoothCreationException, BluetoothDataSender> {
            Logger.log(LogLevel.Debug, "Connecting")
            try {
                // The address is validated before getRemoteDevice, so a malformed address yields
                // InvalidBluetoothAddress without the adapter being asked for a device.
                return if (!BluetoothAdapter.checkBluetoothAddress(device.address)) {
                    Logger.log(LogLevel.Debug, "Invalid BlueTooth address ${device.address}")
                    BluetoothCreationException.InvalidBluetoothAddress().left()
                } else {
                    val targetPOSDevice = bluetoothAdapter.getRemoteDevice(device.address)
                    // Creating the socket opens no link; the device is first contacted in start.
                    val socket = targetPOSDevice.createRfcommSocketToServiceRecord(API_UUID)
                    BluetoothDataSender(
                        socket,
                        connectionStatusHandler
                    ).right()
                }
            } catch (e: IOException) {
                // In this try only socket creation can throw IOException, and it is reported as
                // UnableToOpenConnection.
                Logger.log(LogLevel.Debug, "Unable to open a connection to ${device.name}. Reason: ${e.message}")
                return BluetoothCreationException.UnableToOpenConnection().left()
            }
        }
    }

    /**
     * Closes the connection to the POS device.
     * Updates the connection status to `ConnectionStatus.Disconnecting`.
     *
     * @see [ConnectionStatus.Disconnecting]
     */
    override fun close() {
        // Disconnecting is posted only when a connection was configured and is not already down,
        // so a repeated close does not post it again. This method never sets Disconnected itself.
        if (!connectionStatusHandler.isDisconnected() && !connectionStatusHandler.isNotConfigured()) {
            connectionStatusHandler.updateConnectionStatus(newStatus = ConnectionStatus.Disconnecting)
            Logger.log(LogLevel.Debug, "Disconnecting")
        }
        // Each close has its own try, so a failure on one stream still lets the other stream and
        // the socket be closed; all errors are dropped.
        try {
            socket.outputStream.close()
        } catch (_: Exception) { }

        try {
            socket.inputStream.close()
        } catch (_: Exception) { }

        try {
            socket.close()
        } catch (_: Exception) { }
    }

    /**
     * Reads data sent by the POS device.
     *
     * @param [bytes] Buffer used to receive the read bytes.
     * @return The number of bytes read, or -1 if no data is available.
     * @throws [IOException] if the connection status is not valid or if an I/O error occurs.
     */
    @Throws(IOException::class)
    override fun read(bytes: ByteArray): Int {
        // Connecting is accepted as well as Connected because the first bytes arrive while the
        // status is still Connecting.
        if (!connectionStatusHandler.isConnected() && !connectionStatusHandler.isConnecting()) {
            throw IOException("Connection has been broken")
        }

        // available is checked first so the blocking read is skipped when nothing is waiting; -1
        // here means no data yet. For example, with 0 bytes available the status stays Connecting
        // and -1 is returned.
        return if (socket.inputStream.available() > 0) {
            // The first read that finds data promotes Connecting to Connected, so over Bluetooth
            // the device counts as connected only after it has sent something.
            if (connectionStatusHandler.isConnecting()) {
                connectionStatusHandler.updateConnectionStatus(newStatus = ConnectionStatus.Connected)
            }
            socket.inputStream.read(bytes)
        } else {
            -1
        }

    }

    /**
     * Connects the Bluetooth socket.
     *
     * @return **true** if the Bluetooth socket was connected, **false** otherwise.
     */
    override fun start(): Boolean {
        return try {
            // connect blocks until the link is up or fails. On failure the socket is closed and
            // false is returned, leaving the connection status unchanged.
            socket.connect()
            Logger.log(LogLevel.Debug, "Initializing connection")
            true
        } catch (e: IOException) {
            socket.close()
            Logger.log(
                LogLevel.Debug,
                "Unable to open a connection to ${socket.remoteDevice.name}. Reason: ${e.message}"
            )
            false
        }
    }

    /**
     * Sends data to the POS device.
     *
     * @param [bytes] Buffer containing the bytes to send to the POS device.
     * @return **true** once the bytes were sent.
     * @throws [IOException] if the connection is broken or if an I/O error occurs.
     * @see [ConnectionStatus]
     */
    @Throws(IOException::class)
    override fun write(bytes: ByteArray): Boolean {
        // Unlike read, write also requires the socket itself to be connected, so writing before
        // start throws even while the status is Connecting.
        if ((!connectionStatusHandler.isConnected() && !connectionStatusHandler.isConnecting()) || !socket.isConnected) {
            throw IOException("Connection has been broken")
        }
        socket.outputStream.write(bytes)
        return true
    }
}
