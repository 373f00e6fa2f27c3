/*
 * Identifies the model from the connected Bluetooth device's name alone, with no data exchanged
 * with the printer. The emulation then follows from that model.
 */
package app.model

import app.star.port.BluetoothPort
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10NotFoundException
import logging.LogUtil
import dalmebex.DeviceConnection

class BluetoothPrinter(override val port: BluetoothPort) : BasePrinter(port) {

    override fun detectModel(timeoutMillis: Int) {
        val device: DeviceConnection? = port.getConnection()
        // With no connection, a not-found exception is thrown and info keeps its previous value.
        if (device == null) {
            val exception: StarIO10NotFoundException = StarIO10NotFoundException(StarIO10ErrorMessage.DeviceNotFound.message)
            LogUtil.d(LogUtil.describe(exception))
            throw exception
        }
        val emulationConfig: PrinterEmulationConfig.Companion = PrinterEmulationConfig.Companion
        // A device without a name is looked up as the empty string.
        val name: String = device.name ?: ""
        info = PrinterModelInfo.fromBluetoothName(emulationConfig, name)
        emulation = PrinterModelInfo.emulationOf(info.model)
    }
}
