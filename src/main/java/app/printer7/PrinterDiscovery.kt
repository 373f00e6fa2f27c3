package app.printer7

import android.content.Context
import android.hardware.usb.UsbManager
import app.printer6.UsbPermissionHelper

/** USB discovery of the printers of one vendor. */
object PrinterDiscovery {
    /** True when a device of the vendor is attached and the app may use it (permission is asked for). */
    fun startDiscovery(context: Context, vendorId: Int): Boolean {
        val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        return usbManager.deviceList.values.any {
            it.vendorId == vendorId && UsbPermissionHelper(context).ensureDevicePermission(it)
        }
    }
}
