// Stand-in for the Star printer SDK's per-model flags of its command layer (the vendor SDK is not served).
package app.printer5

import com.starmicronics.stario10.StarPrinterModel

object PrinterModelInfo {
    fun isSupported(model: StarPrinterModel): Boolean = model != StarPrinterModel.Unknown
    fun requiresSettings(model: StarPrinterModel): Boolean = false
    fun hasEscapeMode(model: StarPrinterModel): Boolean = false
    fun hasRetryMode(model: StarPrinterModel): Boolean = false
}
