/*
 * Moves bytes to and from a USB POS device through the bulk endpoints of a claimed interface and
 * mirrors that state in the shared ConnectionStatusHandler. create checks the USB permission and
 * picks the first interface that offers both a bulk IN and a bulk OUT endpoint. It then opens and
 * claims that interface and, for vendor 0x403, sends a fixed setup sequence before wrapping the
 * endpoints in UsbInputStream and UsbOutputStream. The device is already open after create, so
 * start only marks the status Connected. read and write work only while the status is Connected or
 * Connecting, and close releases everything and ends at Disconnected.
 */
package com.braberix.api.infraestructure

import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager

import com.braberix.api.domain.ConnectionStatusHandler
import com.braberix.api.domain.DataSender
import com.braberix.api.shared.ConnectionStatus
import com.braberix.api.shared.LogLevel
import com.braberix.api.shared.Logger

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * Class responsible for sending and receiving data to USB POS devices (**only supported for the
 * `Datecs`**). Implements the [DataSender] interface.
 *
 * @property [usbDeviceConnection] [UsbDeviceConnection] used for sending and receiving data.
 * @property [inputStream] [UsbInputStream] used for reading data.
 * @property [outputStream] [UsbOutputStream] used for writing data.
 * @property [connectionStatusHandler] [ConnectionStatusHandler] for managing connection status activities.
 */
class UsbDataSender(
    private val usbDeviceConnection: UsbDeviceConnection,
    private val inputStream: InputStream,
    private val outputStream: OutputStream,
    private val connectionStatusHandler: ConnectionStatusHandler
) : DataSender {
    /**
     * Reads the handler on every access, so a status changed by another component takes effect on
     * the next read or write.
     */
    private val isConnectedOrConnecting: Boolean
        get() = connectionStatusHandler.isConnected() || connectionStatusHandler.isConnecting()

    /**
     * Companion object of the [UsbDataSender] class.
     */
    companion object {
        /**
         * Creates a [UsbDataSender] with a connection to the specified USB device.
         *
         * This method attempts to open a connection to the USB device, claim the specified interface,
         * and create input and output streams for communication.
         *
         * @param [usbManager] [UsbManager] instance.
         * @param [usbDevice] [UsbDevice] to generate a USB device connection.
         * @param [input] [UsbEndpoint] used for receiving data.
         * @param [usbInterface] [UsbInterface] that has the endpoint.
         * @param [output] [UsbEndpoint] used for sending data.
         * @param [connectionStatusHandler] [ConnectionStatusHandler] for managing connection status.
         * @return [UsbDataSender] instance if successful; otherwise, **null**.
         */
        private fun generateUsbDeviceConnection(
            usbManager: UsbManager,
            usbDevice: UsbDevice,
            input: UsbEndpoint,
            usbInterface: UsbInterface,
            output: UsbEndpoint,
            connectionStatusHandler: ConnectionStatusHandler
        ): UsbDataSender? {
            // openDevice gives null when the device cannot be opened, and creation stops there
            // with nothing yet to clean up.
            val connection: UsbDeviceConnection = usbManager.openDevice(usbDevice) ?: return null
            // true forces the claim. If the claim still fails, the just-opened connection is
            // closed so it is not left open with no sender to own it.
            if (!connection.claimInterface(usbInterface, true)) {
                connection.close()
                return null
            }
            // Stays 0 for every other vendor; it is passed to UsbInputStream along with the
            // connection and the IN endpoint.
            var bufferOffset = 0
            if (usbDevice.vendorId == 0x403) { // FTDI Devices
                bufferOffset = 2 // FTDI Headers have an extra 2 bytes
                // The seven control transfers run in this fixed order with no data buffer, and
                // their return values are not checked, so a failed transfer does not stop
                // creation.
                connection.controlTransfer(0x40, 0, 0, 0, null, 0, 0)
                connection.controlTransfer(0x40, 0, 1, 0, null, 0, 0)
                connection.controlTransfer(0x40, 0, 2, 0, null, 0, 0)
                connection.controlTransfer(0x40, 3, 26, 0, null, 0, 0)
                connection.controlTransfer(0x40, 2, 0, 0, null, 0, 0)
                connection.controlTransfer(0x40, 1, 257, 0, null, 0, 0)
                connection.controlTransfer(0x40, 1, 513, 0, null, 0, 0)
            }
            // From here on the sender owns the connection, and its close is the only place that
            // closes it.
            return UsbDataSender(
                usbDeviceConnection = connection,
                inputStream = UsbInputStream(connection, input, bufferOffset),
                outputStream = UsbOutputStream(connection, output),
                connectionStatusHandler = connectionStatusHandler
            )
        }

        /**
         * Retrieves the [UsbEndpoint]for a specified direction from the given [usbInterface].
         *
         * This method iterates through the endpoints of the USB interface to find one that matches the specified
         * direction and type.
         *
         * @param [direction] Direction of the endpoint (e.g., UsbConstants.USB_DIR_IN or UsbConstants.USB_DIR_OUT).
         * @param [usbInterface] [UsbInterface] to search for the USB endpoint.
         * @return [UsbEndpoint] matching the specified direction, or **null** if not found.
         */
        private fun getUsbEndpoint(direction: Int, usbInterface: UsbInterface): UsbEndpoint? {
            // Only bulk endpoints qualify. The first one in index order with the wanted direction
            // is returned, and later matches are ignored.
            for (i in 0 until usbInterface.endpointCount) {
                val endpoint = usbInterface.getEndpoint(i)
                if (endpoint.type == UsbConstants.USB_ENDPOINT_XFER_BULK && endpoint.direction == direction) {
                    return endpoint
                }
            }
            return null
        }

        /**
         * Creates a new [UsbDataSender] instance for the specified [usbDevice].
         *
         * This method checks for the necessary permissions, retrieves the appropriate USB endpoints,
         * and initializes a connection to the USB device.
         *
         * @param [usbManager] [UsbManager] instance that is used to interact with USB.
         * @param [usbDevice] [UsbDevice] for which a [UsbDataSender] is to be created.
         * @param [connectionStatusHandler] [ConnectionStatusHandler] for managing the connection status.
         * @return [UsbDataSender] instance if successful; otherwise, **null**.
         */
        fun create(
            usbManager: UsbManager,
            usbDevice: UsbDevice,
            connectionStatusHandler: ConnectionStatusHandler
        ): UsbDataSender? {
            // A missing permission just yields null. No request is made here, so the caller must
            // obtain the permission first.
            return if (!usbManager.hasPermission(usbDevice)) {
                null
            } else {
                // Interfaces lacking a bulk IN or a bulk OUT endpoint are skipped with continue.
                // For example, if interface 0 has only an interrupt endpoint and interface 1 has
                // bulk IN and OUT, interface 1 is used.
                for (i in 0 until usbDevice.interfaceCount) {
                    val usbInterface = usbDevice.getInterface(i)
                    val inEndpoint =
                        getUsbEndpoint(UsbConstants.USB_DIR_IN, usbInterface) ?: continue
                    val outEndpoint =
                        getUsbEndpoint(UsbConstants.USB_DIR_OUT, usbInterface) ?: continue
                    // The first usable interface is final: if opening or claiming it fails, null
                    // is returned without trying later interfaces.
                    return generateUsbDeviceConnection(
                        usbManager = usbManager,
                        usbDevice = usbDevice,
                        input = inEndpoint,
                        usbInterface = usbInterface,
                        output = outEndpoint,
                        connectionStatusHandler = connectionStatusHandler
                    )
                }
                // Reached when the device has no interfaces or none has both bulk directions.
                null
            }
        }
    }

    /**
     * Closes the connection to the POS device.
     * Updates the connection status to [ConnectionStatus.Disconnecting].
     *
     * @see [ConnectionStatus.Disconnecting]
     */
    override fun close() {
        // Disconnecting is posted only for a configured link that is not yet disconnected, so a
        // second close does not post it again.
        if (!connectionStatusHandler.isDisconnected() && !connectionStatusHandler.isNotConfigured()) {
            connectionStatusHandler.updateConnectionStatus(newStatus = ConnectionStatus.Disconnecting)
            Logger.log(LogLevel.Debug, "Disconnecting")
        }
        // The connection is closed before the streams, and a failure in any step skips the rest of
        // this block. The status still ends at Disconnected, but only an IOException is caught.
        try {
            usbDeviceConnection.close()
            inputStream.close()
            outputStream.close()
            connectionStatusHandler.updateConnectionStatus(newStatus = ConnectionStatus.Disconnected)
        } catch (e: IOException) {
            Logger.log(LogLevel.Debug, "Error closing connection: ${e.message}")
            connectionStatusHandler.updateConnectionStatus(newStatus = ConnectionStatus.Disconnected)
        }

    }

    /**
     * Reads data sent by the POS device.
     *
     * @param [bytes] Buffer used to receive the read bytes.
     * @return **== -1** if no bytes were read, otherwise the number of bytes read.
     * @throws [IOException] if the connection status is not valid or if an I/O error occurs.
     */
    @Throws(IOException::class)
    override fun read(bytes: ByteArray): Int {
        if (!isConnectedOrConnecting) {
            throw IOException("Connection has been broken")
        }
        return try {
            // Unlike the Bluetooth sender, this promotes the status to Connected on any read call,
            // even one that finds no data.
            if (connectionStatusHandler.isConnecting()) {
                connectionStatusHandler.updateConnectionStatus(newStatus = ConnectionStatus.Connected)
            }
            // available guards the read, so empty input returns -1 at once instead of waiting. For
            // example, 0 bytes available gives -1, while 12 available reads up to the buffer's
            // size.
            if (inputStream.available() > 0) inputStream.read(bytes) else -1
        } catch (e: IOException) {
            Logger.log(LogLevel.Debug, "Error reading data: ${e.message}")
            // The original error is kept as the cause, and callers see one IOException type for
            // every read failure.
            throw IOException("Error reading data", e)
        }
    }

    /**
     * Marks the connection as connected.
     *
     * @return **true**
     */
    override fun start(): Boolean {
        // No I/O happens here because create already opened and claimed the device, so start
        // always returns true.
        connectionStatusHandler.updateConnectionStatus(newStatus = ConnectionStatus.Connected)
        return true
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
        // Unlike the Bluetooth sender there is no separate link check; the status alone decides.
        if (!isConnectedOrConnecting) {
            throw IOException("Connection has been broken")
        }
        return try {
            outputStream.write(bytes)
            // write returns true only after both write and flush complete without an exception.
            outputStream.flush()
            true
        } catch (e: IOException) {
            Logger.log(LogLevel.Debug, "Error writing data: ${e.message}")
            throw IOException("Error writing data", e)
        }
    }
}
