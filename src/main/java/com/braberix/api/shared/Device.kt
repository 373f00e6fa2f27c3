/*
 * Describes a payment device by name, address, optional port or USB device, connection method,
 * timeout and optional shared secret. The secondary constructors delegate to the primary one with
 * the default timeout, then set sharedSecret, which the primary constructor leaves empty. The id
 * combines connection method, address and name, and toString returns it.
 */
package com.braberix.api.shared

import android.hardware.usb.UsbDevice
import java.nio.charset.Charset

class Device @JvmOverloads constructor(
    var name: String?,
    val address: String,
    val port: String = "",
    val usbDevice: UsbDevice? = null,
    val connectionMethod: ConnectionMethod,
    val timeout: Int = DEFAULT_TIMEOUT,
    var forceReconnect: Boolean = false
) {
    val encoding: Charset? = Charset.availableCharsets()["UTF-8"]
    var sharedSecret: String = ""

    /**
     * Builds an ANDROID_PAYMENT device named "No device" with empty address and port.
     */
    constructor() : this("No device", "", "", null, ConnectionMethod.ANDROID_PAYMENT)

    constructor(
        name: String,
        address: String,
        port: String,
        connectionMethod: ConnectionMethod,
        sharedSecret: String = ""
    ) : this(name, address, port, null, connectionMethod, DEFAULT_TIMEOUT) {
        this.sharedSecret = sharedSecret
    }

    /**
     * Construct a device.
     * @param name  device name
     * @param address  device address - eq. IP or IP/MAC Addr
     * @param usbDevice  USB device ID
     * @param connectionMethod  device connection method
     * @param sharedSecret to secure the WIFI connection
     */
    constructor(
        name: String,
        address: String,
        usbDevice: UsbDevice?,
        connectionMethod: ConnectionMethod,
        sharedSecret: String
    ) : this(name, address, "", usbDevice, connectionMethod, DEFAULT_TIMEOUT) {
        this.sharedSecret = sharedSecret
    }

    /**
     * Recomputed on every access, so renaming the device through the mutable name also changes its
     * id.
     */
    val id: String
        /**
         * @return the device ID
         */
        get() = "$connectionMethod/$address/$name"

    /**
     * @return a text description of the device
     */
    override fun toString(): String {
        return id
    }

    companion object {
        private const val DEFAULT_TIMEOUT = 15000
    }
}
