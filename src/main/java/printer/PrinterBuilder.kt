/*
 * Fluent builder for a Printer section: each call appends one action to contents through
 * PrinterCommands, in call order. getData returns the live map for DocumentBuilder to snapshot.
 */
package printer

import app.print.PrintImage
import app.print.PrintResult
import app.print.QrCodeOptions

import com.starmicronics.stario10.starxpandcommand.printer.Alignment
import com.starmicronics.stario10.starxpandcommand.printer.CutType

class PrinterBuilder {
    private val data: LinkedHashMap<String, Any> = linkedMapOf(
        "category" to "Printer",
        "parameters" to ArrayList<Any>(),
        "contents" to ArrayList<Any>(),
    )

    fun alignment(position: Alignment): PrinterBuilder {
        PrinterCommands.addAlignment(data, position)
        return this
    }

    fun cut(type: CutType): PrinterBuilder {
        PrinterCommands.addCut(data, type)
        return this
    }

    fun image(parameter: PrintImage): PrinterBuilder {
        PrinterCommands.addImage(data, parameter)
        return this
    }

    fun qrCode(parameter: QrCodeOptions): PrinterBuilder {
        PrinterCommands.addQrCode(data, parameter)
        return this
    }

    fun getData() = data

    /**
     * Always returns null in this code.
     */
    fun getResult(): PrintResult? {
        return null
    }
}
