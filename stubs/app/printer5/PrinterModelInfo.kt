// Stand-in for the Star printer SDK's internals (the vendor SDK is not served): no Star printer is reachable here,: per-model flags of the printer command layer.
package app.printer5

import com.starmicronics.daltario10.StarPrinterModel

object PrinterModelInfo {
    fun isSupported(model: StarPrinterModel): Boolean = model != StarPrinterModel.Unknown
    fun requiresSettings(model: StarPrinterModel): Boolean = false
    fun hasEscapeMode(model: StarPrinterModel): Boolean = false
    fun hasRetryMode(model: StarPrinterModel): Boolean = false
}
