/*
 * Lists attached USB devices and picks the first one whose vendor and product ids both match,
 * using the application context from Utils.getApp().
 */
package app.printer7

import android.content.Context
import android.hardware.usb.UsbDevice

import com.blankj.utilcode.util.Utils

import usb.UsbDeviceUtils

class UsbDeviceFinder {

    /***
     * 列出usb设备
     */
    fun listUsbDevices(context: Context): List<UsbDevice>? {
        return UsbDeviceUtils.listDevices(context)
    }

    /***
     * 查找USB设备
     */
    fun findUsbDevice(currentVid: Int, currentPid: Int): UsbDevice? {
        // The result is null when the list is null or when nothing matches.
        return listUsbDevices(Utils.getApp())?.firstOrNull {
            it.vendorId == currentVid && it.productId == currentPid
        }
    }
}
