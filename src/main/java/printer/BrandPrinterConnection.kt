/*
 * Connects to a built-in printer through a vendor SDK. connect maps brandName to a Brand, gets an
 * IPrinter from PrinterBrandFactory, and reports the SDK's status through the callbacks.
 * isConnected and disconnect then delegate to that IPrinter.
 */
package printer

import com.fensaren.hardware.IInterface.IPrinter
import com.fensaren.hardware.brand.Brand
import com.fensaren.hardware.brand.PrinterBrandFactory

class BrandPrinterConnection(val brandName: String = "") : PrinterConnection() {

    var printer: IPrinter? = null
        private set

    /**
     * Does nothing if connect never produced a printer. The reference is kept after disconnecting.
     */
    override fun disconnect(): PrinterConnection {
        printer?.disConnect()
        return this
    }

    override fun connect(onSuccess: (() -> Unit)?, onFailure: (() -> Unit)?): PrinterConnection {
        // When already connected, neither callback runs.
        if (isConnected()) return this

        val brand = when (brandName) {
            "sunmi" -> Brand.SUNMI
            "imin" -> Brand.IMIN
            "tian_yu_big" -> Brand.TIANYU
            "tian_yu" -> Brand.TIANYU_SMART
            "telpo_m1" -> Brand.TELPO_M1
            else -> null
        }
        // Unrecognised brand names leave printer unchanged and end in onFailure.
        brand?.run {
            // The SDK's status code (0 connected) decides which callback runs.
            printer = PrinterBrandFactory.getPrinter(brand) { code -> if (code == 0) onSuccess?.invoke() else onFailure?.invoke() }
        } ?: onFailure?.invoke()
        return this
    }

    override fun isConnected(): Boolean {
        return (printer != null) && (printer!!.isConnected)
    }
}
