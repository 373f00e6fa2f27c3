/*
 * Identifies the printer on a BasicPrinterPort from the device info the port reports, sending no
 * command, and derives the emulation from the resulting model.
 */
package app.printer5

import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10NotFoundException
import logging.LogUtil
import printer.usb.BasicPrinterPort

class BasicPrinter(private val port: BasicPrinterPort) :
    AbstractStarPrinter(port) {

    override fun executeWithTimeoutInternal(timeoutInMillis: Int) {
        // A null info() means no device answered, so this fails with a not-found error; a null
        // device name becomes an empty product id.
        val deviceInfo = getPort().info() ?: run {
            val exception = StarIO10NotFoundException(StarIO10ErrorMessage.DeviceNotFound.c())
            LogUtil.e(LogUtil.describe(exception))
            throw exception
        }

        printerStatus = DiscountTypes.statusFor(
            productId = deviceInfo.name() ?: ""
        )
        emulation = printerStatus.model.toEmulation()
    }

    override fun getPort(): BasicPrinterPort {
        return port
    }
}
