/*
 * Identifies a USB accessory printer from the accessory's model string. It uses the accessory held
 * by the port, or else looks one up by the port's identifier with UsbDiscoveryManager and the
 * context. The model found then decides the emulation.
 */
package app.model

import android.content.Context
import android.hardware.usb.UsbAccessory
import app.discovery.UsbDiscoveryManager
import app.star.port.UsbAccessoryPort
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10NotFoundException
import logging.LogUtil

class UsbAccessoryPrinter(override val port: UsbAccessoryPort, val context: Context) : BasePrinter(port) {

    override fun detectModel(timeoutMillis: Int) {
        var accessory: UsbAccessory? = port.getAccessory()
        // The lookup by identifier runs only when the port has no accessory attached.
        if (accessory == null) {
            val identifier: String = port.identifier
            accessory = UsbDiscoveryManager.findAccessory(identifier, context)
        }

        // If neither source yields an accessory, detection fails with a not-found exception.
        if (accessory == null) {
            val exception: StarIO10NotFoundException = StarIO10NotFoundException(StarIO10ErrorMessage.DeviceNotFound.message)
            LogUtil.d(LogUtil.describe(exception))
            throw exception
        }
        info = PrinterModelInfo.fromUsbName(PrinterEmulationConfig.Companion, accessory.model)
        emulation = PrinterModelInfo.emulationOf(info.model)
    }
}
