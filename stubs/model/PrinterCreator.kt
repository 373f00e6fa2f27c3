// Stand-in for the Star printer SDK's model detection over an open port (the vendor SDK is not served): no Star
// printer is reachable here, so detection fails.
package model

import android.content.Context
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10NotFoundException
import com.starmicronics.stario10.StarPrinterEmulation
import com.starmicronics.stario10.StarPrinterModel
import port.PrinterPort

class ModelInfo(private val model: StarPrinterModel) {
    fun model(): StarPrinterModel = model
}

interface DetectedPrinter {
    fun setTimeout(timeout: Int)
    fun modelInfo(): ModelInfo
    fun emulation(): StarPrinterEmulation
}

object PrinterCreator {
    fun create(port: PrinterPort, context: Context): DetectedPrinter =
        throw StarIO10NotFoundException(StarIO10ErrorMessage.DeviceNotFound.message)
}
