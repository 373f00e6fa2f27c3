/*
 * Finds an attached Star printer among the USB host devices, as UsbDiscoveryManager does among the
 * USB accessories.
 */
package app.discovery

import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import app.printer.discovery.BaseDeviceSearch
import app.printer6.UsbPermissionHelper

object UsbDeviceLocator {
    /** The USB vendor id of Star printers, the one the printer manager searches for. */
    private const val STAR_VENDOR_ID = 1305

    /**
     * Returns the first Star device with permission granted whose product name or serial number
     * equals the identifier, or the first such device for the match-any identifier; else null.
     */
    fun findDevice(identifier: String, context: Context): UsbDevice? {
        val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        for (device in usbManager.deviceList.values) {
            if (device.vendorId != STAR_VENDOR_ID) continue
            if (!UsbPermissionHelper(context).ensureDevicePermission(device)) continue
            if (BaseDeviceSearch.isFirstFoundDevice(identifier) ||
                identifier == device.productName || identifier == device.serialNumber
            ) {
                return device
            }
        }
        return null
    }
}
