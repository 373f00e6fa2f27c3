/*
 * Finds an attached USB device by vendor and product id, using the list PrinterManager returns.
 */
package app.printer4

import android.content.Context
import android.hardware.usb.UsbDevice
import androidx.annotation.RequiresApi
import com.blankj.utilcode.util.Utils
import printer2.PrinterManager

class UsbPrinterFinder {

    fun listUsbDevices(context: Context): List<UsbDevice>? {
        return PrinterManager.listUsbDevices(context)
    }

    @RequiresApi(12)
    fun findDevice(vid: Int, pid: Int): UsbDevice? {
        // A null device list yields null; the first match is returned.
        return listUsbDevices(Utils.getApp())?.find { it.vendorId == vid && it.productId == pid }
    }

}
