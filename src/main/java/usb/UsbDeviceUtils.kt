/*
 * Finds the attached USB devices that have at least one printer-class interface, checking every
 * interface of each device.
 */
package usb

import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager

object UsbDeviceUtils {
    /** Attached devices with a printer-class interface (class 7, subclass 1). */
    fun listDevices(context: Context): List<UsbDevice> {
        val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        // A device is kept as soon as any one of its interfaces matches, so composite devices with
        // other interfaces also qualify.
        return usbManager.deviceList.values.filter { device ->
            (0 until device.interfaceCount).any {
                val usbInterface = device.getInterface(it)
                usbInterface.interfaceClass == 7 && usbInterface.interfaceSubclass == 1
            }
        }
    }
}
