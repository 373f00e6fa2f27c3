/*
 * Finds Star USB accessories. listStarAccessories filters the system accessory list by
 * manufacturer and granted permission, extractSerial takes the text after a fixed prefix of the
 * accessory serial, and findAccessory matches an identifier against both.
 */
package app.discovery

import android.content.Context
import android.hardware.usb.UsbAccessory
import android.hardware.usb.UsbManager
import app.printer.discovery.BaseDeviceSearch
import app.printer6.UsbPermissionHelper

class UsbDiscoveryManager(context: Context) : BaseDeviceSearch(context) {
    companion object {
        fun listStarAccessories(context: Context): List<UsbAccessory> {
            val result = mutableListOf<UsbAccessory>()
            // A null accessory list from the UsbManager yields an empty result.
            val list = (context.getSystemService(Context.USB_SERVICE) as UsbManager).accessoryList ?: return emptyList()
            list.forEach {
                // The manufacturer must equal one of these two strings exactly, including case.
                if (it.manufacturer == "STAR" || it.manufacturer == "Star Micronics") {
                    val permission = UsbPermissionHelper(context)
                    // Accessories for which ensureAccessoryPermission returns false are left out.
                    if (permission.ensureAccessoryPermission(it)) {
                        result.add(it)
                    }
                }
            }
            return result
        }

        fun extractSerial(accessory: UsbAccessory): String? {
            val pattern = "UsSrN="
            val serial = accessory.serial ?: return null
            // For example, "UsSrN=ABC123" yields "ABC123", and any serial without that prefix
            // yields null.
            if (serial.startsWith(pattern)) {
                return serial.substring(pattern.length)
            } else {
                return null
            }
        }

        fun findAccessory(identifier: String, context: Context): UsbAccessory? {
            // Returns the first accessory whose model or extracted serial equals the identifier,
            // or for which isFirstFoundDevice(identifier) is true.
            for (usbAccessory in listStarAccessories(context)) {
                val model: String = usbAccessory.model
                val serial = extractSerial(usbAccessory)
                // isFirstFoundDevice depends only on the identifier, so when it is true, the first
                // listed accessory is returned.
                val modelNumber = isFirstFoundDevice(identifier)
                if (identifier.compareTo(model) == 0 || modelNumber || (serial != null && identifier.compareTo(serial) == 0)) {
                    return usbAccessory
                }
            }
            return null
        }
    }
}
