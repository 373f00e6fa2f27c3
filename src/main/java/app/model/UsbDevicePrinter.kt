/*
 * Identifies a USB device printer from the device's product name. It uses the device held by the
 * port, or else locates one by the port's identifier with UsbDeviceLocator. The model found then
 * decides the emulation.
 */
package app.model

import android.content.Context
import android.hardware.usb.UsbDevice
import app.discovery.UsbDeviceLocator
import app.star.port.UsbTransport
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10NotFoundException
import logging.LogUtil

class UsbDevicePrinter(override val port: UsbTransport, val context: Context) : BasePrinter(port) {

    override fun detectModel(timeoutMillis: Int) {
        var device: UsbDevice? = port.device
        // The identifier lookup runs only when the port has no device set.
        if (device == null) {
            val identifier: String = port.identifier
            device = UsbDeviceLocator.findDevice(identifier, context)
        }

        // A device without a product name counts as not found, because that name is the only input
        // to the model lookup.
        if (device == null || device.productName == null) {
            val exception: StarIO10NotFoundException = StarIO10NotFoundException(StarIO10ErrorMessage.DeviceNotFound.message)
            LogUtil.d(LogUtil.describe(exception))
            throw exception
        }
        info = PrinterModelInfo.fromUsbName(PrinterEmulationConfig.Companion, device.productName)
        emulation = PrinterModelInfo.emulationOf(info.model)
    }
}
