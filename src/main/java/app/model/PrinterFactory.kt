/*
 * Chooses the printer class for a port by checking its runtime type in a fixed order. A TCP port
 * gets ThemeColors. A Bluetooth classic port gets AutoDetectPrinter, another Bluetooth port gets
 * BluetoothPrinter, and the two USB kinds get their USB printers, which also receive the context.
 */
package app.model

import android.content.Context
import app.star.port.BluetoothPort
import app.star.port.BluetoothClassicPort
import app.star.port.RawPort
import app.star.port.TcpPort
import app.star.port.UsbAccessoryPort
import app.star.port.UsbTransport
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10UnknownException
import logging.LogUtil

class PrinterFactory {

    companion object Creator {

        fun create(port: RawPort, context: Context): StatusSink {
            val statusSink: BasePrinter
            // The first matching type wins, so a port that matches several checks gets the class
            // of the earliest one. BluetoothClassicPort is tested before BluetoothPort.
            if (port is TcpPort) {
                statusSink = ThemeColors(port)
            } else if (port is BluetoothClassicPort) {
                statusSink = AutoDetectPrinter(port)
            } else if (port is BluetoothPort) {
                statusSink = BluetoothPrinter(port)
            } else if (port is UsbTransport) {
                statusSink = UsbDevicePrinter(port, context)
            } else if (port is UsbAccessoryPort) {
                statusSink = UsbAccessoryPrinter(port, context)
            } else {
                val exception: StarIO10UnknownException = StarIO10UnknownException(StarIO10ErrorMessage.a())
                LogUtil.d(LogUtil.describe(exception))
                throw exception
            }
            return statusSink
        }
    }
}
