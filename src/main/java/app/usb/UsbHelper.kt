package app.usb

import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbEndpoint

/**
 * Endpoints and serial number of a USB printer. The ports claim interface 0, so its bulk
 * endpoints carry the data.
 */
object UsbHelper {
    /** Null when the device has no serial number or permission to read it is missing. */
    fun serialNumberOf(device: UsbDevice): String? =
        try {
            device.serialNumber
        } catch (e: SecurityException) {
            null
        }

    fun findInEndpoint(device: UsbDevice): UsbEndpoint? = bulkEndpoint(device, UsbConstants.USB_DIR_IN)

    fun findOutEndpoint(device: UsbDevice): UsbEndpoint? = bulkEndpoint(device, UsbConstants.USB_DIR_OUT)

    private fun bulkEndpoint(device: UsbDevice, direction: Int): UsbEndpoint? {
        if (device.interfaceCount == 0) return null
        val usbInterface = device.getInterface(0)
        for (i in 0 until usbInterface.endpointCount) {
            val endpoint = usbInterface.getEndpoint(i)
            if (endpoint.type == UsbConstants.USB_ENDPOINT_XFER_BULK && endpoint.direction == direction) {
                return endpoint
            }
        }
        return null
    }
}
