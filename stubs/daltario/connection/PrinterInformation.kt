// Stand-in for the Star printer SDK's printer information (the vendor SDK is not served): what is known of a
// connected printer.
package daltario.connection

import com.starmicronics.stario10.StarPrinterEmulation
import com.starmicronics.stario10.StarPrinterModel
import model.ModelInfo
import settings.PortSettings

class PrinterInformation {
    private var model = StarPrinterModel.Unknown
    private var emulation = StarPrinterEmulation.Unknown
    private var modelInfo: ModelInfo? = null
    private var portSettings: PortSettings? = null
    private var status: PrinterStatus? = null

    fun model(): StarPrinterModel = model
    fun emulation(): StarPrinterEmulation = emulation
    fun status(): PrinterStatus? = status
    fun portSettings(): PortSettings? = portSettings
    fun updateModel(model: StarPrinterModel) { this.model = model }
    fun updateEmulation(emulation: StarPrinterEmulation) { this.emulation = emulation }
    fun updateModelInfo(info: ModelInfo) { modelInfo = info }
    fun updatePortSettings(settings: PortSettings) { portSettings = settings }

    override fun toString(): String = "model : $model, emulation : $emulation"
}
